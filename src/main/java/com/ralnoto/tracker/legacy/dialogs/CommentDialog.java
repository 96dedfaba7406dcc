/*
 * Shows a titled dialog with an edit and a delete button. A tap hands a fixed action code to the
 * target fragment and then closes the dialog, but only when that target is a CommentsFragment.
 */
package com.ralnoto.tracker.legacy.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnoto.tracker.legacy.features.comments.CommentsFragment;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class CommentDialog extends DialogFragment{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.commentDialog, container, false);

        getDialog().setTitle(getString(StringIds.commentDialogTitle));

        // Binding has to follow inflation, because the binding looks up both buttons in this view
        // and attaches their click handlers.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(ViewIds.editButton)
    void editBtnClick() {
        // instanceof is already false for null, so with no target, or a target of another type,
        // the tap has no effect and the dialog stays open.
        if (getTargetFragment() != null && getTargetFragment() instanceof CommentsFragment) {
            ((CommentsFragment)getTargetFragment()).onContextMenuAction(65281);
            dismiss();
        }
    }

    @OnClick(ViewIds.deleteButton)
    void deleteBtnClick() {
        // Same flow as editBtnClick, with the delete action code.
        if (getTargetFragment() != null && getTargetFragment() instanceof CommentsFragment) {
            ((CommentsFragment)getTargetFragment()).onContextMenuAction(44036);
            dismiss();
        }
    }

}
