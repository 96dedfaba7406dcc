/*
 * Static setters that fill a PointsViewModel's use-case and mapper fields one at a time after
 * construction. Each setter's name describes neither what it stores nor where. For example,
 * setRouter stores the CheckAwoUseCase, setOrientation puts a RedeemPointsUseCase into
 * filterFrequencyUseCase, and setViewport puts a PointsLabelUseCase into rewardShopLinkUseCase.
 */
package app.points.viewmodel;

import app.points.PointsHistoryLoader;
import app.points.PointsParamsRecorder;
import app.points.SubCategoriesUpdater;
import app.rewards.CheckAwoUseCase;
import app.rewards.PointsHistoryUseCase;
import app.rewards.PointsLabelUseCase;
import app.rewards.RedeemPointsUseCase;
import app.deeplink2.UiModelMapper;
import promotion.PromotionTabsLoader;

/**
 * PointsViewModel is in this same package, so its fields only need package access for these direct
 * assignments to compile.
 */
public final class PointsViewModelInjector {

    public static void setRouter(PointsViewModel pointsViewModel, CheckAwoUseCase checkAwoUseCase) {
        pointsViewModel.checkAwoUseCase = checkAwoUseCase;
    }

    public static void setOrientation(PointsViewModel pointsViewModel, RedeemPointsUseCase redeemPointsUseCase) {
        pointsViewModel.filterFrequencyUseCase = redeemPointsUseCase;
    }

    public static void setNavigator(PointsViewModel pointsViewModel, SubCategoriesUpdater subCategoriesUpdater) {
        pointsViewModel.filterHistoryUseCase = subCategoriesUpdater;
    }

    /**
     * None of the setters checks for null, so passing null clears that field. Calling a setter
     * again replaces the earlier value.
     */
    public static void setSession(PointsViewModel pointsViewModel, PromotionTabsLoader promotionTabsLoader) {
        pointsViewModel.getPromotionUseCase = promotionTabsLoader;
    }

    public static void setMediaSource(PointsViewModel pointsViewModel, PointsHistoryLoader pointsHistoryLoader) {
        pointsViewModel.historyUseCase = pointsHistoryLoader;
    }

    public static void setPlayer(PointsViewModel pointsViewModel, PointsParamsRecorder pointsParamsRecorder) {
        pointsViewModel.monthlyBrowsingUseCase = pointsParamsRecorder;
    }

    public static void setRenderer(PointsViewModel pointsViewModel, UiModelMapper uiModelMapper) {
        pointsViewModel.pointsUiMapper = uiModelMapper;
    }

    public static void setClock(PointsViewModel pointsViewModel, PointsHistoryUseCase pointsHistoryUseCase) {
        pointsViewModel.pointsUseCase = pointsHistoryUseCase;
    }

    public static void setViewport(PointsViewModel pointsViewModel, PointsLabelUseCase pointsLabelUseCase) {
        pointsViewModel.rewardShopLinkUseCase = pointsLabelUseCase;
    }
}
