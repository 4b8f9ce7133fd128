package file;

import java.io.File;

import ql.l_2;

public interface FileReadCallback {
    void read(@l_2 byte[] chunk, int offset, int length);
    void onFileReady(@l_2 File file);
}
