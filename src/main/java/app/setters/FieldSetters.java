package app.setters;

import app.articles.sections.SubcategoryArticlesSectionUseCase;
import peldenia.PeldeniaScoreProvider;
import garbevex.GarbeVexHealthscoreUpdate;
import garbevex.GarbeVexUseCase;

/**
 * Writes collaborators straight into PeldeniaViewModel fields, replacing any earlier value. The
 * setter names do not match the fields they set, so pick a setter by its argument type.
 */
public final class FieldSetters {
    public static void setOutput(PeldeniaViewModel receiver, GarbeVexUseCase argument) {
        receiver.buildGarbeVexSectionUseCase = argument;
    }

    public static void setValidator(PeldeniaViewModel receiver,
                                    SubcategoryArticlesSectionUseCase argument) {
        receiver.buildSubcategoryArticlesSectionUseCase = argument;
    }

    public static void setConverter(PeldeniaViewModel receiver,
                                    PeldeniaScoreProvider argument) {
        receiver.getPeldeniaScoreUseCase = argument;
    }

    public static void setProcessor(PeldeniaViewModel receiver,
                                    GarbeVexHealthscoreUpdate argument) {
        receiver.saveGarbeVexUseCase = argument;
    }

}
