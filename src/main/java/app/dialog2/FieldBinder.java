package app.dialog2;

import app.support.links.PridanexRepository;
import app.support.links.PridanexUpdater;

/**
 * Assigns dependencies straight into fields of BrivafenDialogFragment. The method names do not
 * match the fields they set.
 */
public final class FieldBinder {
    public static void setRenderer(BrivafenDialogFragment target, BaseDialogFragment appModule) {
        target.deleteAccountFragmentDialog = appModule;
    }

    public static void setListener(BrivafenDialogFragment target, PridanexUpdater brivafenUseCase) {
        target.postAgreementsUseCase = brivafenUseCase;
    }

    public static void setAdapter(BrivafenDialogFragment target, PridanexRepository brivafenUseCase) {
        target.brivafenUseCase = brivafenUseCase;
    }
}
