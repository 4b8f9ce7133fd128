package app.net2;

/**
 * HttpTask implements this, so the path is visible there unqualified.
 */
public interface ApiPaths {
    // 에이전트 최신 정보
    String SELECT_AGENT_LATEST = "/all/selectAgentLastest.do";
}
