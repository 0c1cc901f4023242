/*
 * Prepares the build's Android libraries in two passes. The first pass unpacks each archive that
 * has no folder yet, merges every jar found inside it into one class folder and patches its values
 * XML. The second pass scans every unpacked folder, whether from this run or an earlier one, and
 * builds the aapt settings from them. Archives and jars are both extracted through unzip.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step, run by the pom with the target folder as its argument. Each aar in target/aars is
 * unpacked into target/aar/NAME (the support-library one is first rewritten to androidx by
 * jetifier), its classes.jar and libs/*.jar into target/classes. Writes target/aar/aapt.properties
 * with the aars' packages and res folders for aapt.
 */
public class UnpackAars {
    public static void main(String[] args) throws Exception {
        Path target = Path.of(args[0]);
        Path classes = target.resolve("classes");
        // Captures the quoted value of the first package attribute, so package="a.b" yields a.b.
        Pattern manifestPackage = Pattern.compile("package=\"([^\"]+)\"");
        StringBuilder packages = new StringBuilder();
        StringBuilder resdirs = new StringBuilder();
        List<Path> aars;
        try (Stream<Path> files = Files.list(target.resolve("aars"))) {
            // Sorting fixes the order, so when two jars hold a file with the same name, the later
            // archive's copy is the one left in target/classes.
            aars = files.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replace(".aar", "");
            Path dir = target.resolve("aar").resolve(name);
            // An existing folder counts as done, so its jars and XML are not processed again;
            // deleting the folder makes the next run redo that archive.
            if (Files.exists(dir)) {
                continue;
            }
            if (name.startsWith("library-")) { // stickyheadersrecyclerview
                // The rewritten copy is a file rather than a folder, so the isDirectory filter in
                // the second pass ignores it.
                Path jetified = target.resolve("aar").resolve(name + "-jetified.aar");
                Files.createDirectories(jetified.getParent());
                Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                        .transform2(Set.of(new FileMapping(aar.toFile(), jetified.toFile())), true, false);
                aar = jetified;
            }
            // Closing the ZipInputStream inside unzip also closes this stream.
            unzip(Files.newInputStream(aar), dir);
            try (Stream<Path> jars = Files.walk(dir)) {
                for (Path jar : jars.filter(p -> p.toString().endsWith(".jar")).toList()) {
                    unzip(Files.newInputStream(jar), classes);
                }
            }
            // aapt 1 reads <item type="id" name="x"/> where aapt2 also takes <id name="x"/>
            try (Stream<Path> values = Files.walk(dir)) {
                // Matches XML files directly inside a values folder or a qualified one, such as
                // res/values-v21/x.xml, and relies on forward-slash separators.
                for (Path xml : values.filter(p -> p.toString().matches(".*/res/values[^/]*/[^/]*\\.xml")).toList()) {
                    String text = Files.readString(xml, StandardCharsets.UTF_8);
                    // A plain text replace, so <id name="x"/> becomes <item type="id" name="x"/>.
                    Files.writeString(xml, text.replace("<id name=", "<item type=\"id\" name="), StandardCharsets.UTF_8);
                }
            }
        }
        try (Stream<Path> dirs = Files.list(target.resolve("aar"))) {
            for (Path dir : dirs.filter(Files::isDirectory).sorted().toList()) {
                // Each folder must contain AndroidManifest.xml, or readString throws and the step
                // stops.
                Matcher matcher = manifestPackage.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (matcher.find()) {
                    packages.append(packages.length() == 0 ? "" : ":").append(matcher.group(1));
                }
                if (Files.isDirectory(dir.resolve("res"))) {
                    resdirs.append(" -S ").append(dir.resolve("res"));
                }
            }
        }
        // With packages a and b and two res folders, this writes packages=a:b and resdirs=-S
        // .../res -S .../res; the trim drops the leading space.
        Files.writeString(target.resolve("aar/aapt.properties"),
                "packages=" + packages + "\nresdirs=" + resdirs.toString().trim() + "\n");
    }

    private static void unzip(InputStream in, Path dest) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                Path out = dest.resolve(entry.getName()).normalize();
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // Parent folders are created here because an archive need not list a directory
                    // entry before the files inside it.
                    Files.createDirectories(out.getParent());
                    // Copies only the current entry's bytes, because the zip stream ends at each
                    // entry boundary; REPLACE_EXISTING lets a later jar overwrite an earlier one.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
