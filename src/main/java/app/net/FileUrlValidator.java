package app.net;

import com.raonsecure.touchen_mguard_4_0.process.exception.network.NetworkException;
import com.raonsecure.touchen_mguard_4_0.process.exception.network.NetworkResponseFileUrlDownloadException;
import com.raonsecure.touchen_mguard_4_0.process.exception.network.NetworkResponseFileUrlEmptyException;
import com.raonsecure.touchen_mguard_4_0.process.exception.network.NetworkResponseFileUrlFormatException;

import download.FileDownloader;

public class FileUrlValidator
{
    public final String m_strRequestID;

    public FileUrlValidator(String requestID)
    {
        m_strRequestID = requestID;
    }

    /**
     * 다운로드 파일 주소를 검사합니다
     * @param fileUrl 다운로드 파일 주소
     * @throws NetworkResponseFileUrlDownloadException 다운로드 주소 검사에 실패했을 때 발생합니다
     * @throws NetworkResponseFileUrlEmptyException 요청정보 항목중 다운로드 파일 주소가 없을 때 발생합니다
     * @throws NetworkResponseFileUrlFormatException 요청정보 항목중 다운로드 주소가 http프로토콜로 요청하지 않을 때 발생합니다
     */
    public void validateUrl(String fileUrl) throws NetworkException
    {
        if (fileUrl == null || fileUrl.equals(""))
            throw new NetworkResponseFileUrlEmptyException(m_strRequestID, fileUrl);

        if (!fileUrl.startsWith("http://") &&
            !fileUrl.startsWith("https://"))
            throw new NetworkResponseFileUrlFormatException(m_strRequestID, fileUrl);

        if (!FileDownloader.checkUrl(fileUrl))
            throw new NetworkResponseFileUrlDownloadException(m_strRequestID, fileUrl);
    }
}
