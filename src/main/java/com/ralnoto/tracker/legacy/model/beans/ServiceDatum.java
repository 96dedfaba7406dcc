package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

/**
 * An external service the user can connect (as listed by ServicesResult): its key (matched
 * against ConnectionDatum.getService and used in redirect URIs), name, description, icon and the
 * parameters the connection asks for. Written from its users (DevicesFragment,
 * ServiceConnectionFragment, ServiceConnectFragment, HuaweiConnectFragment, ConnectedServices,
 * CatalogRepository).
 */
public class ServiceDatum {

    private String id;

    private String key;

    private String name;

    private String description;

    private String icon;

    private List<Parameter> parameters;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }
}
