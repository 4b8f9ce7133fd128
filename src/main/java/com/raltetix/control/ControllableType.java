package com.raltetix.control;

/**
 * The control back-ends; the alias is what the server is told (controlType).
 */
public enum ControllableType {
    Assistant("Assistant"),
    InternalAssistant("InternalAssistant"),
    NotSupported("NotSupported");

    private final String alias;

    ControllableType(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }
}
