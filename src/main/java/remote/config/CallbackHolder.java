package remote.config;

/** Answers about the file-transfer confirm types (1 download, 2 upload, 3 download folder, 4 upload folder). */
public final class CallbackHolder {

    private CallbackHolder() {
    }

    /** True for the download types, whose "agree to all" answer is kept apart from uploads'. */
    public static boolean isActiveState(int type) {
        return type == 1 || type == 3;
    }
}
