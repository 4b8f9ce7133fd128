package com.raltetix.rs.util

import app.log.Logger2
import java.io.IOException

object NativeSystem {

    init {
        // A load failure is swallowed, so the object still initializes and exec later fails into
        // the runtime fallback.
        kotlin.runCatching {
            System.loadLibrary("native-system")
        }
    }

    /**
     * native lib 가 있을 경우 native 명령을 수행하고, 없으면 (예외발생) runtime 명령을 실행한다.
     * @return 명령의 종료코드를 반환한다.
     */
    @Throws(IOException::class)
    fun runCommand(vararg command: String): Int {
        // Any failure from exec, not only a missing library, sends the command to the runtime
        // path.
        val rc = kotlin.runCatching {
            // native lib 가 존재하는 경우에는 아래 명령(native)을 실행한다.
            exec(command.joinToString(" "))
        }.getOrElse {
            // native lib 가 없는경우 아래 명령(runtime)을 실행한다.
            val p = Runtime.getRuntime().exec(command)
            // Blocks until the process exits and returns its exit code.
            p.waitFor().also {
                p.inputStream.close()
                p.outputStream.close()
                p.errorStream.close()
            }
        }
        return rc
    }

    @Throws(IOException::class)
    fun moveFile(srcPath: String, dstPath: String): Int {
        // mv [srcPath] [dstPath] 명령
        val rc = runCommand("mv", srcPath, dstPath)
        // A failure is only logged. The code is returned and no exception is thrown.
        if (rc != 0) {
            // 문제가 발생한 경우 로그를 기록한다.
            Logger2.warn("fail :::: $dstPath")
        }
        return rc
    }

    external fun exec(exec: String): Int
}
