package app.net;

import com.raonsecure.touchen_mguard_4_0.process.exception.agent.GetDeviceIDException;

public class ErrorChecker
{
    /**
     * 에러 코드를 검사합니다
     * @param errorCode 리턴 값
     * @param errorMessage 에러 메시지
     * @throws GetDeviceIDException 에러 코드가 0이 아닐 때 발생합니다
     */
    public void checkErrorCode(int errorCode, String errorMessage) throws GetDeviceIDException
    {
        if (errorCode != 0)
        {
            throw new GetDeviceIDException(errorMessage);
        }
    }
}
