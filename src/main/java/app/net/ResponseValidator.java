package app.net;

import app.data.ServerResponse;

import com.raonsecure.touchen_mguard_4_0.process.exception.network.NetworkException;
import com.raonsecure.touchen_mguard_4_0.process.exception.network.NetworkJsonException;
import com.raonsecure.touchen_mguard_4_0.process.exception.network.NetworkNetworkErrorException;
import com.raonsecure.touchen_mguard_4_0.process.exception.network.NetworkResponseBodyEmptyException;
import com.raonsecure.touchen_mguard_4_0.process.exception.network.NetworkResponseEmptyException;
import com.raonsecure.touchen_mguard_4_0.process.exception.network.NetworkResultException;

import org.json.JSONObject;

public class ResponseValidator
{
    public final String m_strRequestID;

    public ResponseValidator(String requestID)
    {
        m_strRequestID = requestID;
    }

    /**
     * 응답문자를 검사한다.
     * @param responseString 응답문서
     * @throws NetworkNetworkErrorException 네트워크 에러를 검사한다.
     * @throws NetworkResponseEmptyException 응답문서가 비여있거나 결과문서가 "" 인 경우
     */
    public void validateResponse(String responseString) throws NetworkException
    {
        if (responseString == null || responseString.equals(""))
            throw new NetworkResponseEmptyException(m_strRequestID, responseString);
        if (responseString.startsWith("ERR_RESPONSE_CODE") ||
            responseString.equals("ERR_CONNECT_FAIL") ||
            responseString.equals("ERR_UNKNOWN_HOST") ||
            responseString.equals("ERR_SSL_HANDSHAKE") ||
            responseString.equals("ERR_TIME_OUT") ||
            responseString.equals("ERR_UNKNOWN"))
            throw new NetworkNetworkErrorException(m_strRequestID, responseString);
    }

    /**
     * JSON 객체를 검사합니다.
     * @param jsonObject jason 객체
     * @throws NetworkJsonException json 객체가 없을때 발생됩니다.
     */
    public void validateJson(JSONObject jsonObject) throws NetworkException
    {
        if (jsonObject == null)
            throw new NetworkJsonException(m_strRequestID, "Request");
    }

    /**
     * 결과 값에 오류가 있는지 검사합니다.
     * @param response 대답 서버의 리턴 값
     * @throws NetworkResponseBodyEmptyException 응답 본문이 없는 경우 발생합니다
     * @throws NetworkJsonException 응답문서에서 json 객체를 못 가져오는 경우 발생합니다
     * @throws NetworkResultException 응답 결과가 실패인 경우 발생합니다.
     */
    public void validateResult(ServerResponse response) throws NetworkException
    {
        if (response.getStatus() == ServerResponse.STATUS_NO_BODY)
            throw new NetworkResponseBodyEmptyException(m_strRequestID, null);
        else if (response.getStatus() == ServerResponse.STATUS_JSON_ERROR)
            throw new NetworkJsonException(m_strRequestID, "Response");

        if (!response.getResult())
            throw new NetworkResultException(m_strRequestID, response.getError());
    }
}
