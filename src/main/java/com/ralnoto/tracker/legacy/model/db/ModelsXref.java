/*
 * Records a cross-reference row in ModelsXref that pairs a Fenveria entity (type and id) with an
 * xref id under a provider type. Rows are assembled with the nested Builder. After that, only the
 * Fenveria id can be changed, and only the two ids can be read back.
 */
package com.ralnoto.tracker.legacy.model.db;

import androidx.annotation.Nullable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ModelsXref", id = "_id")
public class ModelsXref extends BaseFenveriaModel {
    /**
     * Computed once at class initialisation by handing a throwaway instance to
     * BaseFenveriaModel.getTableName, so the name comes from that method rather than from a
     * literal here.
     */
    public static final String NAME = BaseFenveriaModel.getTableName(new ModelsXref());
    public static final String COL_PROVIDER_TYPE = "ProviderType";
    public static final String COL_FENVERIA_TYPE = "FenveriaType";
    public static final String COL_FENVERIA_ID = "FenveriaId";
    public static final String COL_XREF_ID = "XrefId";

    @Column(name = COL_PROVIDER_TYPE)
    private String providerType;
    @Column(name = COL_FENVERIA_TYPE)
    private String fenveriaType;
    /**
     * Both ids are boxed Long and stay null when not set, which the getters mark as Nullable.
     */
    @Column(name = COL_FENVERIA_ID)
    private Long fenveriaId;
    @Column(name = COL_XREF_ID)
    private Long xrefId;

    @Nullable
    public Long getFenveriaId() {
        return fenveriaId;
    }

    @Nullable
    public Long getXrefId() {
        return xrefId;
    }

    public void setFenveriaId(Long fenveriaId) {
        this.fenveriaId = fenveriaId;
    }

    public static class Builder {
        final ModelsXref modelsXref;

        public Builder() {
            modelsXref = new ModelsXref();
        }

        public ModelsXref build() {
            return modelsXref;
        }

        public Builder fenveriaId(Long fenveriaId) {
            modelsXref.fenveriaId = fenveriaId;
            return this;
        }

        public Builder fenveriaType(String fenveriaType) {
            modelsXref.fenveriaType = fenveriaType;
            return this;
        }

        public Builder providerType(String providerType) {
            modelsXref.providerType = providerType;
            return this;
        }

        public Builder xrefId(Long xrefId) {
            modelsXref.xrefId = xrefId;
            return this;
        }
    }
}
