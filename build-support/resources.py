#!/usr/bin/env python3
"""Prepares the Android build for Maven (run by exec-maven-plugin at generate-sources).

  resources.py BASEDIR TARGETDIR [EXCLUDED_LIST]

1. Copies src/main/java to TARGETDIR/src, less the files named in build-support/excluded-sources.txt.
2. Unpacks each AAR that maven-dependency-plugin copied to TARGETDIR/aars: its classes go to
   TARGETDIR/classes (test-only AARs to TARGETDIR/test-classes), its res/ is rewritten where
   Debian's aapt 10 rejects it.
3. Links src/main/res with the AARs' resources by aapt, writes R for com.dalterex.app, each AAR package
   and each other R package that the code imports, and the resource package that Robolectric loads.
"""
import os, re, shutil, subprocess, sys, zipfile

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import jetify

BASE, TARGET = sys.argv[1], sys.argv[2]
EXCLUDED = sys.argv[3] if len(sys.argv) > 3 else os.path.join(BASE, 'build-support', 'excluded-sources.txt')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.dalterex.app'
# R packages that the code imports besides the app's own.
R_PACKAGES = ['com.dalterex.base', 'com.dalterex.app.core', 'com.dalterex.idev.sdk.refrigerator',
              'com.dalterex.web', 'com.jieli.lib.dv.control']
TEST_ONLY_AARS = ('monitor-',)
# AARs compiled against the old support library: their classes are moved to AndroidX names.
SUPPORT_LIBRARY_AARS = ('refresh-',)


def excluded():
    out = set()
    with open(EXCLUDED, encoding='utf-8') as f:
        for line in f:
            line = line.split('#', 1)[0].strip()
            if line:
                out.add(line)
    return out


def copy_sources():
    src, dst = os.path.join(BASE, 'src', 'main', 'java'), os.path.join(TARGET, 'src')
    skip = excluded()
    shutil.rmtree(dst, ignore_errors=True)
    for dp, _, fn in os.walk(src):
        for f in fn:
            rel = os.path.relpath(os.path.join(dp, f), src).replace(os.sep, '/')
            if rel in skip or not f.endswith(('.java', '.kt')):
                continue
            os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(dp, f), os.path.join(dst, rel))


def fix_res(res):
    """The three rewrites that aapt 10 needs in the AARs' res/."""
    for dp, _, fn in os.walk(res):
        folder = os.path.basename(dp)
        for f in fn:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(dp, f)
            s = t = open(p, encoding='utf-8').read()
            if folder.startswith('values'):
                # android:lStar (API 31, androidx.core 1.7+) is unknown to API 29: an app attribute of
                # that name keeps the styleable's R field and index, and never matches.
                t = t.replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')
                t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<attr ([^>]*?)name="android:([^"]+)"([^>]*)>',
                           lambda m: '<attr ' + re.sub(r'format="[^"]*"\s*', '', m.group(1))
                           + 'name="android:' + m.group(2) + '"' + re.sub(r'\s*format="[^"]*"', '', m.group(3)) + '>', t)
            elif folder.startswith('layout'):
                t = t.replace('"@id/', '"@+id/')
            if t != s:
                open(p, 'w', encoding='utf-8').write(t)


def unpack_aars():
    res_dirs, packages = [], []
    aars = os.path.join(TARGET, 'aars')
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not name.endswith('.aar'):
            continue
        out = os.path.join(TARGET, 'aar', name[:-4])
        if not os.path.isdir(out):
            with zipfile.ZipFile(os.path.join(aars, name)) as z:
                z.extractall(out)
            if os.path.isdir(os.path.join(out, 'res')):
                fix_res(os.path.join(out, 'res'))
            classes = os.path.join(TARGET, 'test-classes' if name.startswith(TEST_ONLY_AARS) else 'classes')
            jars = [os.path.join(out, 'classes.jar')]
            libs = os.path.join(out, 'libs')
            jars += [os.path.join(libs, j) for j in os.listdir(libs)] if os.path.isdir(libs) else []
            for jar in jars:
                if os.path.isfile(jar):
                    with zipfile.ZipFile(jar) as z:
                        names = [n for n in z.namelist()
                                 if not n.startswith('META-INF/') or n.endswith('.kotlin_module')]
                        z.extractall(classes, names)
                    if name.startswith(SUPPORT_LIBRARY_AARS):
                        jetify.main([os.path.join(classes, n) for n in names if n.endswith('.class')])
        if name.startswith(TEST_ONLY_AARS):
            continue
        manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        if os.path.isdir(os.path.join(out, 'res')):
            res_dirs.append(os.path.join(out, 'res'))
    return res_dirs, packages


def link(res_dirs, packages):
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, 'resources.ap_')
    manifest = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
    cmd = ['aapt', 'package', '-f', '-m', '-J', gen, '-M', manifest, '-S', os.path.join(BASE, 'src', 'main', 'res')]
    for r in res_dirs:
        cmd += ['-S', r]
    assets = os.path.join(BASE, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    extra = [p for p in packages + R_PACKAGES if p != APP_PACKAGE]
    cmd += ['--auto-add-overlay', '--extra-packages', ':'.join(dict.fromkeys(extra)),
            '-I', FRAMEWORK, '-F', apk]
    subprocess.run(cmd, check=True)
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                % (manifest, apk, APP_PACKAGE))


if __name__ == '__main__':
    copy_sources()
    link(*unpack_aars())
