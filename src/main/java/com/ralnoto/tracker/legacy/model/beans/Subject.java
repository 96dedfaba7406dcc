/*
 * Names a subject by kind and id, with an optional list of links. It is built through
 * SubjectBuilder and parceled by Subject$$Parcelable. The fields are package-private, which lets
 * that class, in the same package, read and write them directly.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Subject {

    String kind;

    String id;

    List<Link> links;

    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public List<Link> getLinks() {
        return links;
    }

    /**
     * Links are formatted by List.toString, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "Subject{" +
                "id='" + id + '\'' +
                ", kind='" + kind + '\'' +
                ", links=" + links +
                '}';
    }

    public static class SubjectBuilder {

        private Subject toBuild = new Subject();

        public Subject build() {
            return toBuild;
        }

        public SubjectBuilder id(String id) {
            toBuild.id = id;
            return this;
        }

        public SubjectBuilder kind(String kind) {
            toBuild.kind = kind;
            return this;
        }

        public SubjectBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }
    }

    /**
     * Pairs each constant with a string of the kind held in the kind field. Because that field is
     * a plain String, a value that matches no constant is kept as is. For example,
     * DEPARTMENT.getKind() returns cusdepartment.
     */
    public enum Kind {
        USER("user"),
        GROUP("group"),
        DEPARTMENT("cusdepartment"),
        TENANT("tenant"),
        COMPANY("cuscompany"),
        CUSTOMER("customer");

        private String mKind;

        Kind(String kind) {
            mKind = kind;
        }

        public String getKind() {
            return mKind;
        }
    }
}
