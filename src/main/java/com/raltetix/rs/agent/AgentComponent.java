package com.raltetix.rs.agent;

/** The agent's object graph as the legacy screens reach it (RCAbstractActivity.getCore). */
public interface AgentComponent {
}
