package com.allattentionhere.fabulousfilter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Stand-in for FabulousFilter's AAH_FabulousFragment (com.allattentionhere:fabulousfilter, not
 * served by the registry): a bottom sheet opened from a floating action button, which hides while
 * the sheet shows and comes back when it closes. A subclass supplies the sheet's view and hands
 * its result to closeFilter(Object); swiping the sheet down, Back or a tap outside the sheet give
 * the result "swiped_down". The host activity hears results through Callbacks and the opening and
 * closing through AnimationListener, each if it implements it.
 */
public class AAH_FabulousFragment extends BottomSheetDialogFragment {

    private static final String SWIPED_DOWN = "swiped_down";

    private FloatingActionButton parentFab;

    public void setParentFab(FloatingActionButton parentFab) {
        this.parentFab = parentFab;
    }

    /** Delivers the result to the host and closes the sheet. */
    protected void closeFilter(Object result) {
        if (getActivity() instanceof Callbacks) {
            ((Callbacks) getActivity()).onResult(result);
        }
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(d -> onOpened());
        return dialog;
    }

    private void onOpened() {
        AnimationListener listener = animationListener();
        if (listener != null) {
            listener.onOpenAnimationStart();
        }
        if (parentFab != null) {
            parentFab.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    if (listener != null) {
                        listener.onOpenAnimationEnd();
                    }
                }
            });
        } else if (listener != null) {
            listener.onOpenAnimationEnd();
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (getActivity() instanceof Callbacks) {
            ((Callbacks) getActivity()).onResult(SWIPED_DOWN);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        AnimationListener listener = animationListener();
        if (listener != null) {
            listener.onCloseAnimationStart();
        }
        if (parentFab != null) {
            parentFab.show(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onShown(FloatingActionButton fab) {
                    if (listener != null) {
                        listener.onCloseAnimationEnd();
                    }
                }
            });
        } else if (listener != null) {
            listener.onCloseAnimationEnd();
        }
    }

    private AnimationListener animationListener() {
        return getActivity() instanceof AnimationListener ? (AnimationListener) getActivity() : null;
    }

    public interface Callbacks {

        void onResult(Object result);
    }

    public interface AnimationListener {

        void onOpenAnimationStart();

        void onOpenAnimationEnd();

        void onCloseAnimationStart();

        void onCloseAnimationEnd();
    }
}
