/*
 * Exposes data binding variable ids, each one copied from tracker.BR, for calls such as
 * ViewDataBinding.setVariable.
 */
package app.resources;

/**
 * The data binding variable ids under the name part of the code reads them by; the same values as
 * tracker.BR.
 */
public final class BindingVariables {

    private BindingVariables() {
    }

    /**
     * The upper-case fields are aliases for lower-case BR names, so LABEL here and label in a
     * layout are the same variable.
     */
    public static final int LABEL = tracker.BR.label;
    public static final int MODEL = tracker.BR.model;
    public static final int POSITION = tracker.BR.position;
    public static final int SETTING_MODEL = tracker.BR.settingModel;
    public static final int TEXT = tracker.BR.text;
    /**
     * _all is the data binding id used to signal that every property changed. It is distinct from
     * all below, which is a variable named all.
     */
    public static final int _all = tracker.BR._all;
    public static final int all = tracker.BR.all;
    public static final int date = tracker.BR.date;
    public static final int detail = tracker.BR.detail;
    public static final int group = tracker.BR.group;
    public static final int name = tracker.BR.name;
    public static final int status = tracker.BR.status;
    public static final int summary = tracker.BR.summary;
    public static final int time = tracker.BR.time;
    public static final int title = tracker.BR.title;
    public static final int value = tracker.BR.value;
    public static final int viewModel = tracker.BR.viewModel;
}
