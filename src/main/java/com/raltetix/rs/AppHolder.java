package com.raltetix.rs;

import com.raltetix.rs.agent.AgentComponent;

/** Holds the agent component once the application has built it; null before that. */
public final class AppHolder {
    public static final AppHolder INSTANCE = new AppHolder();

    private AgentComponent component;

    private AppHolder() {
    }

    public AgentComponent getComponent() {
        return component;
    }

    public void setComponent(AgentComponent component) {
        this.component = component;
    }
}
