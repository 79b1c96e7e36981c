// Stand-in for cz.adamh NativeUtils (not served): loads a native library that is packed as a class-path resource.
package cz.adamh.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class NativeUtils {
    public static void loadLibraryFromJar(String path) throws IOException {
        try (InputStream in = NativeUtils.class.getResourceAsStream(path)) {
            if (in == null) throw new FileNotFoundException("File " + path + " was not found inside JAR.");
            File temp = File.createTempFile("native", new File(path).getName());
            temp.deleteOnExit();
            Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.load(temp.getAbsolutePath());
        }
    }
}
