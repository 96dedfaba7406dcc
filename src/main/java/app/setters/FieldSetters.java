/*
 * Static setters that each assign one collaborator directly to a field of PeldeniaViewModel,
 * overwriting any earlier value. Arguments are stored as given, null included, without any checks.
 * The receiver must be non-null, since every setter dereferences it.
 */
package app.setters;

import app.articles.sections.SubcategoryArticlesSectionUseCase;
import peldenia.PeldeniaScoreProvider;
import garbevex.GarbeVexHealthscoreUpdate;
import garbevex.GarbeVexUseCase;

/**
 * Writes collaborators straight into PeldeniaViewModel fields, replacing any earlier value.
 */
public final class FieldSetters {
    public static void setBuildGarbeVexSectionUseCase(PeldeniaViewModel receiver, GarbeVexUseCase argument) {
        receiver.buildGarbeVexSectionUseCase = argument;
    }

    public static void setBuildSubcategoryArticlesSectionUseCase(PeldeniaViewModel receiver,
                                    SubcategoryArticlesSectionUseCase argument) {
        receiver.buildSubcategoryArticlesSectionUseCase = argument;
    }

    public static void setGetPeldeniaScoreUseCase(PeldeniaViewModel receiver,
                                    PeldeniaScoreProvider argument) {
        receiver.getPeldeniaScoreUseCase = argument;
    }

    public static void setSaveGarbeVexUseCase(PeldeniaViewModel receiver,
                                    GarbeVexHealthscoreUpdate argument) {
        receiver.saveGarbeVexUseCase = argument;
    }

}
