/*
 * Base for data-bound settings backed by a Parameter. The bindable name comes from the parameter,
 * and each subclass decides how the parameter becomes the bindable value of type T.
 */
package com.ralnoto.tracker.legacy.model.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.ralnoto.tracker.legacy.model.beans.Parameter;

public abstract class BaseSettingViewModel<T> extends BaseObservable {
    Parameter mParameter;

    public BaseSettingViewModel(Parameter parameter) {
        this.mParameter = parameter;
    }

    public Parameter getParameter() {
        return mParameter;
    }

    @Bindable
    public String getName() {
        return mParameter.getName();
    }

    @Bindable
    public abstract T getValue();
}
