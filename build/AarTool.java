import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build tool of this project, run by Maven as a single-file Java program (java AarTool.java ...).
 *
 *   unpack AAR_DIR CLASSES_DIR RES_DIR   merges each AAR's classes.jar and libs/*.jar into CLASSES_DIR,
 *                                        and writes its res/ (rewritten for Debian's aapt) and its
 *                                        package name under RES_DIR/NAME/, listed in RES_DIR/packages.txt.
 *   aapt MANIFEST APP_RES RES_DIR GEN_DIR APK EXTRA_PACKAGES TEST_CONFIG
 *                                        runs aapt over the app's res/ and the AARs' res/, writes R.java
 *                                        for the app, each AAR package and EXTRA_PACKAGES (comma list)
 *                                        into GEN_DIR, the resource package APK, and the
 *                                        test_config.properties by which Robolectric finds them.
 *
 * Debian's aapt (10.0.0) and its framework-res.apk (API 29) cannot read some AAR resources as they
 * are shipped; rewrite() turns them into forms it reads (see notes on each step).
 */
public class AarTool {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] a) throws Exception {
        if (a[0].equals("unpack")) unpack(Paths.get(a[1]), Paths.get(a[2]), Paths.get(a[3]));
        else if (a[0].equals("aapt")) aapt(a);
        else throw new IllegalArgumentException(a[0]);
    }

    // ---------------------------------------------------------------- unpack

    static void unpack(Path aarDir, Path classesDir, Path resDir) throws Exception {
        Set<String> frameworkAttrs = frameworkAttrs();
        Files.createDirectories(classesDir);
        Files.createDirectories(resDir);
        StringBuilder packages = new StringBuilder();
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = resDir.resolve(name);
            Map<String, byte[]> res = new TreeMap<>();
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("AndroidManifest.xml")) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, e));
                        if (m.find()) pkg = m.group(1);
                    } else if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        mergeJar(zip.getInputStream(e), classesDir);
                    } else if (n.startsWith("res/")) {
                        res.put(n, zip.getInputStream(e).readAllBytes());
                    }
                }
            }
            if (pkg == null) continue;
            packages.append(name).append(' ').append(pkg).append(' ').append(res.isEmpty() ? "-" : "res").append('\n');
            if (res.isEmpty()) continue;
            rewrite(res, frameworkAttrs);
            for (Map.Entry<String, byte[]> e : res.entrySet()) {
                Path p = out.resolve(e.getKey());
                Files.createDirectories(p.getParent());
                Files.write(p, e.getValue());
            }
        }
        Files.writeString(resDir.resolve("packages.txt"), packages.toString());
        Files.write(resDir.resolve("dropped-attrs.txt"), DROPPED);
    }

    static String read(ZipFile zip, ZipEntry e) throws IOException {
        return new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
    }

    static void mergeJar(InputStream in, Path classesDir) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")
                    || n.equals("module-info.class")) continue;
            Path p = classesDir.resolve(n);
            Files.createDirectories(p.getParent());
            Files.write(p, jar.readAllBytes());
        }
    }

    /** Names of the attributes that the framework of aapt's -I declares (android:attr/NAME). */
    static Set<String> frameworkAttrs() throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        Set<String> attrs = new HashSet<>();
        Matcher m = Pattern.compile("android:attr/(\\w+)").matcher(out);
        while (m.find()) attrs.add(m.group(1));
        if (attrs.isEmpty()) throw new IllegalStateException("no attributes in " + FRAMEWORK + ": " + out);
        return attrs;
    }

    /** "STYLEABLE ATTR" for each framework attribute left out of a declare-styleable. */
    static final Set<String> DROPPED = new TreeSet<>();

    static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)(?=/|-)");

    /** Rewrites one AAR's res/ files in place in the map, for aapt 10 against API 29. */
    static void rewrite(Map<String, byte[]> res, Set<String> fw) {
        // folders qualified for an API above 29: left out
        res.keySet().removeIf(n -> {
            Matcher m = API_QUALIFIER.matcher(n.substring(0, n.indexOf('/', 4) + 1));
            return m.find() && Integer.parseInt(m.group(1)) > 29;
        });
        // <macro name="m">v</macro>: collected, removed, and @macro/m replaced by v
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Map.Entry<String, byte[]> e : res.entrySet()) {
            if (!e.getKey().endsWith(".xml")) continue;
            String s = str(e.getValue());
            Matcher m = macro.matcher(s);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Map.Entry<String, byte[]> e : res.entrySet()) {
            String n = e.getKey();
            if (!n.endsWith(".xml")) continue;
            String s = str(e.getValue());
            String t = s;
            if (!macros.isEmpty()) {
                t = macro.matcher(t).replaceAll("");
                for (int i = 0; i < 3 && t.contains("@macro/"); i++) {
                    Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(t);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                    m.appendTail(sb);
                    t = sb.toString();
                }
            }
            if (n.startsWith("res/values")) t = rewriteValues(t, fw);
            else t = rewriteXml(t, fw, n.startsWith("res/layout"));
            if (!t.equals(s)) e.setValue(t.getBytes(StandardCharsets.UTF_8));
        }
    }

    static String rewriteValues(String t, Set<String> fw) {
        // <id name="x"/> tags: an item of type id
        t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        t = t.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // a percentage in a dimen: a fraction item
        t = t.replaceAll("<dimen name=\"([^\"]+)\">([-\\d.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        // format= on <attr name="android:...">: dropped
        t = t.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"android:", "<attr name=\"android:");
        t = t.replaceAll("(<attr name=\"android:\\w+\")\\s+format=\"[^\"]*\"", "$1");
        // framework attributes newer than the framework: their declarations and style items left out
        t = dropNewFramework(t, fw, Pattern.compile("\\s*<item name=\"android:(\\w+)\"[^>]*>[^<]*</item>"));
        t = dropNewFramework(t, fw, Pattern.compile("\\s*<item name=\"android:(\\w+)\"[^>]*/>"));
        Matcher styleable = Pattern.compile("<declare-styleable name=\"(\\w+)\"[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL).matcher(t);
        while (styleable.find()) {
            Matcher at = Pattern.compile("<attr name=\"android:(\\w+)\"").matcher(styleable.group(2));
            while (at.find()) if (!fw.contains(at.group(1))) DROPPED.add(styleable.group(1) + " " + at.group(1));
        }
        t = dropNewFramework(t, fw, Pattern.compile("\\s*<attr name=\"android:(\\w+)\"[^>]*/>"));
        t = dropNewFramework(t, fw, Pattern.compile("\\s*<attr name=\"android:(\\w+)\"[^>]*>.*?</attr>", Pattern.DOTALL));
        // one android: attr twice in a declare-styleable: kept once
        Matcher ds = Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL).matcher(t);
        StringBuilder sb = new StringBuilder();
        while (ds.find()) {
            String block = ds.group();
            Set<String> seen = new HashSet<>();
            Matcher at = Pattern.compile("\\s*<attr name=\"(android:\\w+)\"[^>]*/>").matcher(block);
            StringBuilder b = new StringBuilder();
            while (at.find()) at.appendReplacement(b, Matcher.quoteReplacement(seen.add(at.group(1)) ? at.group() : ""));
            at.appendTail(b);
            ds.appendReplacement(sb, Matcher.quoteReplacement(b.toString()));
        }
        ds.appendTail(sb);
        return sb.toString();
    }

    static String dropNewFramework(String t, Set<String> fw, Pattern p) {
        Matcher m = p.matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(fw.contains(m.group(1)) ? m.group() : ""));
        m.appendTail(sb);
        return sb.toString();
    }

    static String rewriteXml(String t, Set<String> fw, boolean layout) {
        // XML attributes of the framework newer than it: left out
        Matcher m = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"").matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(fw.contains(m.group(1)) ? m.group() : ""));
        m.appendTail(sb);
        t = sb.toString();
        // forward @id/ references in layouts: @+id/
        if (layout) t = t.replaceAll("\"@id/", "\"@+id/");
        return t;
    }

    static String str(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- aapt

    /**
     * The AARs' code still reads STYLEABLE_android_ATTR for a framework attribute left out above: each
     * such field is the index of the library's own attribute of that name (STYLEABLE_ATTR), which
     * stands for it on older frameworks, so the code reads the value the theme gives, or its default.
     */
    static void aliasDroppedAttrs(Path gen, List<String> dropped) throws IOException {
        List<Path> rFiles;
        try (Stream<Path> s = Files.walk(gen)) {
            rFiles = s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList());
        }
        for (Path r : rFiles) {
            String s = Files.readString(r);
            StringBuilder add = new StringBuilder();
            for (String d : dropped) {
                String[] f = d.split(" ");
                String own = f[0] + "_" + f[1], android = f[0] + "_android_" + f[1];
                Matcher m = Pattern.compile("public static final int " + own + "\\s*=\\s*(\\d+);").matcher(s);
                if (m.find() && !s.contains(" " + android + "=") && !s.contains(" " + android + " ="))
                    add.append("        public static final int ").append(android).append(" = ").append(m.group(1)).append(";\n");
            }
            if (add.length() == 0) continue;
            int at = s.indexOf("public static final class styleable {");
            int brace = s.indexOf('{', at) + 1;
            Files.writeString(r, s.substring(0, brace) + "\n" + add + s.substring(brace));
        }
    }

    /**
     * The R classes (one per package, each with the whole table: hundreds of MB of source) are compiled
     * here, once per change of the resources, into the module's classes folder, which kotlinc and javac
     * have on their class path; GEN_DIR is left empty so that they don't compile them again.
     */
    static void compileR(Path gen, Path classes) throws Exception {
        List<Path> rFiles;
        try (Stream<Path> s = Files.walk(gen)) {
            rFiles = s.filter(p -> p.getFileName().toString().equals("R.java")).sorted().collect(Collectors.toList());
        }
        java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
        for (Path r : rFiles) {
            String src = Pattern.compile("/\\*\\*.*?\\*/", Pattern.DOTALL).matcher(Files.readString(r)).replaceAll("");
            Files.writeString(r, src);
            md.update(r.toString().getBytes(StandardCharsets.UTF_8));
            md.update(src.getBytes(StandardCharsets.UTF_8));
        }
        String hash = HexFormat.of().formatHex(md.digest());
        Path stamp = classes.resolve("R.sha256");
        // the stamp counts only while the classes stand (an incremental javac run may have deleted them)
        boolean standing = Files.exists(stamp) && Files.readString(stamp).equals(hash)
                && Files.exists(classes.resolve(gen.relativize(rFiles.get(0)).toString().replace(".java", ".class")));
        if (!standing) {
            Files.createDirectories(classes);
            javax.tools.JavaCompiler javac = javax.tools.ToolProvider.getSystemJavaCompiler();
            try (javax.tools.StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
                List<String> opts = List.of("-d", classes.toString(), "--release", "17", "-nowarn", "-proc:none");
                if (!javac.getTask(null, fm, null, opts, null, fm.getJavaFileObjectsFromPaths(rFiles)).call())
                    throw new IllegalStateException("R classes did not compile");
            }
            Files.writeString(stamp, hash);
        }
        for (Path r : rFiles) Files.delete(r);
    }

    static void aapt(String[] a) throws Exception {
        Path manifest = Paths.get(a[1]), appRes = Paths.get(a[2]), resDir = Paths.get(a[3]);
        Path gen = Paths.get(a[4]), apk = Paths.get(a[5]);
        Path testConfig = Paths.get(a[7]);
        Set<String> packages = new LinkedHashSet<>();
        for (String p : a[6].split(",")) if (!p.isBlank()) packages.add(p.trim());
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(), "-F", apk.toString()));
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (String line : Files.readAllLines(resDir.resolve("packages.txt"))) {
            String[] f = line.split(" ");
            packages.add(f[1]);
            if (f[2].equals("res")) cmd.addAll(List.of("-S", resDir.resolve(f[0]).resolve("res").toString()));
        }
        cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        aliasDroppedAttrs(gen, Files.readAllLines(resDir.resolve("dropped-attrs.txt")));
        compileR(gen, gen.getParent().getParent().resolve("classes"));
        Files.createDirectories(testConfig.getParent());
        Files.writeString(testConfig, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=tv.alnera.stb\n");
    }
}
