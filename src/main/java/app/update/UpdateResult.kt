package app.update

/**
 * status is always set; message is "" unless passed, as UpdateChecker does with retmsg for
 * ERROR_INVALID_RESPONSE_999.
 */
class UpdateResult {

    val status: ErrorCode
    val message: String


    constructor(name: ErrorCode) {
        this.status = name
        this.message = ""
    }

    constructor(name: ErrorCode, message: String) {
        this.status = name
        this.message = message
    }


    enum class ErrorCode {

        // 에러 없음
        ERROR_NONE,

        // 서버로 부터 받은 JSON 문자열이 비어 있음 - update check 후 -
        ERROR_JSON_NULL_OR_EMPTY,

        // 서버로 부터 받은 JSON 문자열이 유효하지 않은 형식임 - update check 후 -
        ERROR_JSON_INVALID_FORMAT,

        // 설치 서버의 상태가 이상함
        ERROR_SERVER_STATE,

        // 서버로 부터 유효하지 않은 응답을 받음
        ERROR_INVALID_RESPONSE_999,

        // 서버로 부터 유효하지 않은 응답을 받음
        ERROR_INVALID_RESPONSE_UNKNOWN,

        // 실행할 액티비티를 찾을 수 없음
        ERROR_INVALID_START_ACTIVITY,

        // 기타 예기치 못한 에러
        ERROR_UNKNOWN_ERROR
    }
}
