package file;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface FileReadCallback {
    void read(@NotNull byte[] chunk, int offset, int length);
    void onFileReady(@NotNull File file);
}
