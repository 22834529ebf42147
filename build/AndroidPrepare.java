/*
 * Reads two path-separated lists of AAR files and unpacks them: each runtime AAR goes into a
 * numbered folder under aars with its jars in classes, and each test-only AAR's jars go into
 * test-classes. It then builds one aapt command from the project's manifest and res, every
 * unpacked res folder and every library package. A stamp file holding both lists lets a rerun with
 * the same lists skip deleting and unpacking, while still rebuilding the command from what is on
 * disk. The set of defined attrs is shared across the runtime AARs in list order, so the earliest
 * AAR keeps each clashing definition. A nonzero aapt exit throws and stops the build.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin in generate-sources: unpacks the resolved AARs onto the
 * class paths, fixes the attrs that aapt v1 refuses twice, and runs aapt for R, the resource apk
 * and Robolectric's test_config.properties.
 * Arguments: project dir, build dir, framework-res.apk.
 */
public class AndroidPrepare {
    /**
     * Only these names are rewritten by fixAttrs; a duplicate definition of any other attr is left
     * untouched.
     */
    static final Set<String> CLASHING_ATTRS = new HashSet<>(Arrays.asList("fontProviderFetchStrategy",
            "fontProviderFetchTimeout", "fontStyle", "layout_anchorGravity", "layout_insetEdge", "layout_dodgeInsetEdges"));

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String frameworkRes = args[2];
        List<String> runtime = readList(target.resolve("aars-runtime.txt"));
        List<String> test = readList(target.resolve("aars-test.txt"));
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path aarDir = target.resolve("aars");
        Path stamp = aarDir.resolve("stamp.txt");
        // A separator line joins the two lists, so reordering either list or moving an AAR between
        // them changes the key and forces a fresh unpack.
        String key = String.join("\n", runtime) + "\n--\n" + String.join("\n", test);
        // Unpacking is skipped only when the stamp matches and classes exists, so removing classes
        // redoes the work even with an old stamp present.
        boolean unpacked = Files.exists(stamp) && new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(key)
                && Files.isDirectory(classes);
        List<Path> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // Shared by every fixAttrs call in this run, so it records which clashing attrs an earlier
        // AAR already defined.
        Set<String> defined = new HashSet<>();
        int index = 0;
        for (String aar : runtime) {
            // The two-digit index keeps folders in list order and apart when two AARs share a file
            // name; for example the fourth entry, foo-1.0.aar, lands in 03-foo-1.0.
            Path out = aarDir.resolve(String.format("%02d-%s", index++, Paths.get(aar).getFileName().toString().replace(".aar", "")));
            if (!unpacked) {
                deleteTree(out);
                unpackAar(Paths.get(aar), out, classes);
                // Runs right after each unpack so the shared set sees AARs in list order; on a
                // skipped run the files on disk already hold the rewrite.
                fixAttrs(out.resolve("res"), defined);
            }
            // Done on both fresh and skipped runs, from the folders on disk; an AAR without res
            // adds no -S directory.
            if (Files.isDirectory(out.resolve("res"))) {
                resDirs.add(out.resolve("res"));
            }
            String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
            // Duplicate packages are dropped and the first-seen order is kept.
            if (pkg != null && !packages.contains(pkg)) {
                packages.add(pkg);
            }
        }
        if (!unpacked) {
            for (String aar : test) {
                // An AAR on both lists is unpacked once, as a runtime one, so its classes go only
                // to classes.
                if (!runtime.contains(aar)) {
                    Path out = aarDir.resolve("test-" + Paths.get(aar).getFileName().toString().replace(".aar", ""));
                    deleteTree(out);
                    unpackAar(Paths.get(aar), out, testClasses);
                }
            }
            // Needed when no runtime or test-only AAR was unpacked, since nothing has created the
            // folder then.
            Files.createDirectories(aarDir);
            // The stamp is written only after all unpacking succeeded, so a run that throws midway
            // is redone in full next time.
            Files.write(stamp, key.getBytes(StandardCharsets.UTF_8));
        }

        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        Path resApk = target.resolve("resources.ap_");
        // -f overwrites existing outputs, -m writes R under package folders inside -J, and
        // --auto-add-overlay lets a later -S directory add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        // Library res folders follow the project's own, in runtime list order.
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            // Packages are joined with colons, for example a.b:c.d, so aapt also writes an R class
            // in each library package.
            cmd.add(String.join(":", packages));
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        cmd.addAll(Arrays.asList("-I", frameworkRes, "-J", rDir.toString(), "-F", resApk.toString()));
        // inheritIO sends aapt's output and errors to the build's own console; waitFor blocks
        // until aapt exits.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Written under test-classes so it sits on the test class path at this resource name; the
        // manifest entry is the project's own, unmerged.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        String props = "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + resApk + "\n"
                + "android_custom_package=com.pelralix\n";
        Files.write(config, props.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Splits on the platform path separator and keeps only .aar entries, dropping jars; a missing
     * or empty file gives an empty list, since empty text splits into one empty entry.
     */
    static List<String> readList(Path file) throws IOException {
        List<String> list = new ArrayList<>();
        if (!Files.exists(file)) {
            return list;
        }
        for (String s : new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim().split(File.pathSeparator)) {
            if (s.endsWith(".aar")) {
                list.add(s);
            }
        }
        return list;
    }

    /** Extracts the AAR into out, and its classes.jar and libs/*.jar into classes (first copy kept). */
    static void unpackAar(Path aar, Path out, Path classes) throws IOException {
        Files.createDirectories(out);
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory()) {
                    continue;
                }
                String name = e.getName();
                // Each jar is read whole into memory first, because letting unpackJar's
                // try-with-resources wrap zip itself would close the AAR stream before its later
                // entries are read.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    unpackJar(new ByteArrayInputStream(readAll(zip)), classes);
                } else if (name.startsWith("res/") || name.equals("AndroidManifest.xml")) {
                    Path dest = out.resolve(name);
                    Files.createDirectories(dest.getParent());
                    Files.write(dest, readAll(zip));
                }
            }
        }
    }

    /**
     * Copies each file entry of the jar to the same relative path under classes, skipping META-INF
     * and any file already present, so the AAR unpacked first wins a class that two of them ship.
     */
    static void unpackJar(InputStream in, Path classes) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                Path dest = classes.resolve(e.getName());
                if (Files.exists(dest)) {
                    continue;
                }
                Files.createDirectories(dest.getParent());
                Files.write(dest, readAll(jar));
            }
        }
    }

    /** Keeps the first definition of each clashing attr; later ones become bare references. */
    static void fixAttrs(Path res, Set<String> defined) throws IOException {
        if (!Files.isDirectory(res)) {
            return;
        }
        // Group 1 holds the attributes of a self-closing attr, group 2 those of an attr with a
        // body and group 3 that body; DOTALL with the lazy .*? lets a body span lines yet stop at
        // the first </attr>.
        Pattern attr = Pattern.compile("<attr\\s([^>]*)/>|<attr\\s([^>]*)>(.*?)</attr>", Pattern.DOTALL);
        Pattern attrName = Pattern.compile("name=\"([^\"]+)\"");
        List<Path> files = new ArrayList<>();
        // Only values folders are scanned, qualified ones such as values-v21 included, and only
        // their xml files.
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res, "values*")) {
            for (Path dir : dirs) {
                try (DirectoryStream<Path> xmls = Files.newDirectoryStream(dir, "*.xml")) {
                    xmls.forEach(files::add);
                }
            }
        }
        // Sorting fixes the file order, so which definition counts as first does not depend on
        // directory listing order.
        Collections.sort(files);
        for (Path file : files) {
            String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            Matcher m = attr.matcher(text);
            StringBuffer sb = new StringBuffer();
            boolean changed = false;
            while (m.find()) {
                String tag = m.group(1) != null ? m.group(1) : m.group(2);
                Matcher n = attrName.matcher(tag);
                String name = n.find() ? n.group(1) : "";
                // A format attribute, or child elements such as enum or flag, make a definition,
                // while <attr name="x"/> is a reference; for example the second <attr
                // name="fontStyle" format="enum"> seen in a run becomes <attr name="fontStyle"/>.
                boolean definition = tag.contains("format") || (m.group(3) != null && m.group(3).contains("<"));
                // defined.add runs only for clashing definitions and returns false when the name
                // is already there, so the first definition is recorded and kept and only later
                // ones are replaced.
                if (CLASHING_ATTRS.contains(name) && definition && !defined.add(name)) {
                    m.appendReplacement(sb, "<attr name=\"" + name + "\"/>");
                    changed = true;
                } else {
                    // quoteReplacement keeps any $ or backslash in the unchanged text literal.
                    m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
                }
            }
            m.appendTail(sb);
            // Files without a rewrite are left as they are.
            if (changed) {
                Files.write(file, sb.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Returns the first package="..." value anywhere in the text, or null for a missing file or no
     * match.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) {
            return null;
        }
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        // With a non-empty buffer, read returns at least one byte or -1 at the end, so the loop
        // stops only at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (java.util.stream.Stream<Path> walk = Files.walk(dir)) {
            // Reverse path order puts each child before its parent, so every folder is already
            // empty when its turn comes.
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}
