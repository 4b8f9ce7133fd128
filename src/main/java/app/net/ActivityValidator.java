package app.net;

import android.app.Activity;

import com.raonsecure.touchen_mguard_4_0.process.exception.utils.UtilActivityEmptyException;
import com.raonsecure.touchen_mguard_4_0.process.exception.utils.UtilException;

public class ActivityValidator
{
    /**
     * 넘겨받은 엑티비티를 검사한다.
     * @param activity 액티비티 정보
     * @throws UtilActivityEmptyException 액티비티가 존재하지 않거나 종료 중일 때 발생됩니다.
     */
    public void validateActivity(Activity activity) throws UtilException
    {
        if (activity == null || activity.isFinishing())
            throw new UtilActivityEmptyException();
    }
}
