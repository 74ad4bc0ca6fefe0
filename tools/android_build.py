#!/usr/bin/env python3
"""The build steps that the Android Gradle plugin would run, for Maven: unpacks AARs and makes R with aapt v1.

unpack AARS_DIR CLASSES_DIR [RES_DIR]: each AAR's classes.jar into CLASSES_DIR; its res, R.txt and package into RES_DIR.
aapt LIBS_RES_DIR APP_DIR OUT_DIR: makes resources.ap_, com.t2.R and each library's R (values from the app's R.txt),
    and Robolectric's test_config.properties.
"""
import glob, io, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
LSTAR = "0x01010647"  # android:lStar (API 31), unknown to the API 29 framework that aapt reads


def unpack(aars, classes, res_out=None):
    os.makedirs(classes, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(aars, "*.aar"))):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with zipfile.ZipFile(io.BytesIO(z.read(entry))) as jar:
                        jar.extractall(classes, [n for n in jar.namelist() if not n.startswith("META-INF/MANIFEST")])
            if res_out:
                dest = os.path.join(res_out, name)
                shutil.rmtree(dest, ignore_errors=True)
                os.makedirs(dest)
                z.extractall(dest, [n for n in z.namelist() if n.startswith("res/") or n in ("R.txt", "AndroidManifest.xml")])


def patch_values(text):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r"\1/>", text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', "", text)

    def styleable(m):
        seen, out = set(), []
        for line in re.findall(r"<attr\b[^>]*?(?:/>|>.*?</attr>)", m.group(2), re.S):
            attr = re.search(r'name="([^"]+)"', line).group(1)
            if attr in seen:
                continue
            seen.add(attr)
            if attr.startswith("android:"):
                line = re.sub(r'\s+format="[^"]*"', "", line)
            out.append(line)
        return m.group(1) + "\n".join(out) + m.group(3)
    return re.sub(r"(<declare-styleable\b[^>]*[^/]>)(.*?)(</declare-styleable>)", styleable, text, flags=re.S)


def copy_res(src, dest, ids):
    for folder in sorted(os.listdir(src)):
        version = re.search(r"-v(\d+)", folder)
        if version and int(version.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, f)
            if not f.endswith(".xml"):
                shutil.copy(path, os.path.join(dest, folder, f))
                continue
            text = open(path, encoding="utf-8").read()
            ids.update(re.findall(r'"@\+id/([\w.]+)"', text))
            text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
            if folder.startswith("values"):
                text = patch_values(text)
            open(os.path.join(dest, folder, f), "w", encoding="utf-8").write(text)


def read_symbols(path):
    symbols = {}
    for line in open(path):
        kind, cls, name, value = line.rstrip("\n").split(" ", 3)
        symbols[(cls, name)] = (kind, value)
    return symbols


def write_r(package, entries, app, out):
    classes = {}
    for (cls, name) in entries:
        if (cls, name) in app:
            classes.setdefault(cls, []).append((name,) + app[(cls, name)])
    lines = ["package %s;" % package, "", "public final class R {"]
    for cls in sorted(classes):
        lines.append("  public static final class %s {" % cls)
        for name, kind, value in classes[cls]:
            if kind == "int[]":
                lines.append("    public static final int[] %s = %s;" % (name, value))
            else:
                lines.append("    public static final int %s = %s;" % (name, value))
        lines.append("  }")
    lines.append("}")
    path = os.path.join(out, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(lines) + "\n")


def aapt(libs_res, app_dir, out):
    work = os.path.join(out, "aapt")
    shutil.rmtree(work, ignore_errors=True)
    ids, dirs, libs = set(), [], []
    app_res = os.path.join(work, "app")
    copy_res(os.path.join(app_dir, "src/main/res"), app_res, ids)
    for lib in sorted(os.listdir(libs_res)):
        src = os.path.join(libs_res, lib)
        manifest = open(os.path.join(src, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        if os.path.isdir(os.path.join(src, "res")):
            copy_res(os.path.join(src, "res"), os.path.join(work, lib), ids)
            dirs.append(os.path.join(work, lib))
        if os.path.exists(os.path.join(src, "R.txt")):
            libs.append((package, os.path.join(src, "R.txt")))
    id_res = os.path.join(work, "ids", "values")
    os.makedirs(id_res)
    open(os.path.join(id_res, "ids.xml"), "w").write(
        "<resources>\n%s</resources>\n" % "".join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)))
    gen = os.path.join(out, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(app_dir, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", app_res, "-S", os.path.dirname(id_res)]
    for d in dirs:
        cmd += ["-S", d]
    cmd += ["-J", gen, "--output-text-symbols", work, "-F", os.path.join(out, "resources.ap_")]
    subprocess.run(cmd, check=True)
    app = read_symbols(os.path.join(work, "R.txt"))
    # core reads ColorStateListItem_android_lStar on API 31+: put the attribute dropped for aapt back.
    kind, value = app[("styleable", "ColorStateListItem")]
    attrs = re.findall(r"0x[0-9a-f]+", value)
    names = {int(attrs[int(v)], 16): n for (c, n), (k, v) in app.items()
             if c == "styleable" and n.startswith("ColorStateListItem_")}
    names[int(LSTAR, 16)] = "ColorStateListItem_android_lStar"
    order = sorted(names)
    app[("styleable", "ColorStateListItem")] = (kind, "{ %s }" % ", ".join("0x%08x" % a for a in order))
    for i, a in enumerate(order):
        app[("styleable", names[a])] = ("int", str(i))
    for package, r_txt in libs:
        if package != "com.t2":
            write_r(package, read_symbols(r_txt), app, gen)
    tools = os.path.join(out, "test-classes", "com", "android", "tools")
    os.makedirs(tools, exist_ok=True)
    assets = os.path.join(out, "assets")
    os.makedirs(assets, exist_ok=True)
    open(os.path.join(tools, "test_config.properties"), "w").write(
        "android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.t2\n"
        % (os.path.abspath(os.path.join(out, "resources.ap_")),
           os.path.abspath(os.path.join(app_dir, "src/main/AndroidManifest.xml")), os.path.abspath(assets)))


if __name__ == "__main__":
    {"unpack": unpack, "aapt": aapt}[sys.argv[1]](*sys.argv[2:])
