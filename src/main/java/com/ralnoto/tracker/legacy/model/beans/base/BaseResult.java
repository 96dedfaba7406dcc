/*
 * Generic response shell holding a list of items and a list of Link objects, either of which may
 * be null. Subclasses reuse the protected lists directly, and the getter annotations mark which
 * accessor yields the items and which yields the links.
 */
package com.ralnoto.tracker.legacy.model.beans.base;

import androidx.annotation.Nullable;

import app.item.reflect.ItemLinks;
import app.item.reflect.ItemsRetriever;

import com.ralnoto.tracker.legacy.model.beans.Link;

import java.util.List;

public class BaseResult<T> {
    protected List<T> data;
    protected List<Link> links;


    /**
     * Leaves both lists null until the setters or a subclass assign them.
     */
    public BaseResult() {
    }


    /**
     * Keeps the given list references as they are, with no copy.
     */
    public BaseResult(@Nullable List<T> data, @Nullable List<Link> links) {
        this.data = data;
        this.links = links;
    }

    /**
     * The item list retrieved with the request.
     */
    @Nullable
    @ItemsRetriever
    public List<T> getData() {
        return data;
    }

    /**
     * The links retrieved with the request.
     */
    @Nullable
    @ItemLinks
    public List<Link> getLinks() {
        return links;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    @Override
    public String toString() {
        return "BaseResult{" +
                "data=" + data +
                ", links=" + links +
                '}';
    }
}
