/*
 * Runs the DAO generator's main and checks that it wrote the SmokeSet entity, its DAO and
 * DaoMaster. The output folder is cut from the generator's own source text and created before the
 * run. Off Windows, that path is relative to the working directory. Afterwards everything under
 * the "C:" directory is deleted, even when an assertion fails.
 */
package com.example.gg.weinstalled;

import static org.junit.Assert.assertTrue;

import org.elbelor.generator.ExampleDaoGenerator;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

/** The DAO generator, run as the README runs it: its output folder (a relative path here) made first. */
public class DaoGeneratorTest {
    @Test
    public void writesTheSmokeSetEntityAndDao() throws Exception {
        // On a non-Windows filesystem this is a relative directory named C:, the top of the parsed
        // folder and the root that cleanup removes.
        Path root = Paths.get("C:");
        String source = new String(Files.readAllBytes(Paths.get("src/main/java/org/elbelor/generator/ExampleDaoGenerator.java")), "UTF-8");
        // Starts one past the quote before C:/ and ends just after java-gen. For example,
        // "C:/out/java-gen" in the source yields C:/out/java-gen.
        String folder = source.substring(source.indexOf("\"C:/") + 1, source.indexOf("java-gen\"") + "java-gen".length());
        Files.createDirectories(Paths.get(folder));
        try {
            ExampleDaoGenerator.main(new String[0]);
            assertTrue(new File(folder, "bean/SmokeSet.java").isFile());
            assertTrue(new File(folder, "dao/SmokeSetDao.java").isFile());
            assertTrue(new File(folder, "dao/DaoMaster.java").isFile());
        } finally {
            try (Stream<Path> files = Files.walk(root)) {
                // Reverse order puts deeper paths before their parents, so File.delete empties
                // each folder before it reaches the folder itself.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }
}
