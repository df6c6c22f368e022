#!/usr/bin/env python3
"""Android glue for a plain Maven build (no Gradle, no Android SDK).

Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin:copy-dependencies
has copied every AAR (direct + transitive) to target/aar-files/{main,test}/.

1. unpacks each AAR to target/aar/<groupId.artifactId-version>/ (res/, R.txt, AndroidManifest.xml, assets/, jars)
2. explodes its classes.jar and libs/*.jar into target/classes (test-scope AARs: target/test-classes),
   which Maven puts on every compile and test class path
3. rewrites aapt2-only syntax in the AARs' res/ (sanitize_res) and builds a stand-in include with the
   API 30+ framework names (android-extra.py), then runs Debian's aapt (v1): app res + every AAR's
   res (--auto-add-overlay) -> target/resources.ap_ (+ app and AAR assets), R.java for the app
   package, target/R.txt; then an R.java for every AAR package with a non-empty R.txt (its own
   symbols, final ids; or R_MODE=aapt: --extra-packages)
4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.

Environment (set in the pom): BASEDIR TARGET APP_PACKAGE R_DIR [FRAMEWORK_RES] [ANDROID_ALL] [DROP_R] [AAPT_EXTRA]
  ANDROID_ALL: path of the android-all jar; enables the API 30+ stand-in include (android-extra.py).
  DROP_R: space-separated R classes that src/ already ships (e.g. "com.foo.R"): their generated copy is deleted.
  PIN_R: space-separated checked-in R.java files whose ids must be kept (public.xml, see gen-public.py)
  PIN_SWAP: e.g. 01:03 when those R files put attr at another type id than 0x01 (aapt2 order)
  R_MODE: rtxt (default) or aapt (--extra-packages)
  EXTRA_R_PACKAGES: space-separated non-AAR packages that need their own (full) copy of the app R,
    e.g. a merged-in module whose sources import <pkg>.R but ship no R.java
"""
import glob, os, shutil, subprocess, sys, zipfile

env = os.environ
BASEDIR, TARGET = env['BASEDIR'], env['TARGET']
APP_PACKAGE, R_DIR = env['APP_PACKAGE'], env['R_DIR']
FRAMEWORK_RES = env.get('FRAMEWORK_RES') or '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = env.get('MANIFEST') or os.path.join(BASEDIR, 'src/main/AndroidManifest.xml')
APP_RES = env.get('APP_RES') or os.path.join(BASEDIR, 'src/main/res')
APP_ASSETS = os.path.join(BASEDIR, 'src/main/assets')
CLASSES = os.path.join(TARGET, 'classes')
TEST_CLASSES = os.path.join(TARGET, 'test-classes')
AP = os.path.join(TARGET, 'resources.ap_')
STAMP = os.path.join(TARGET, 'aapt.stamp')
SKIP_IN_JARS = ('META-INF/MANIFEST.MF', 'module-info.class')


def newest_mtime(paths):
    t = 0.0
    for p in paths:
        if os.path.isfile(p):
            t = max(t, os.path.getmtime(p))
        elif os.path.isdir(p):
            for root, _, files in os.walk(p):
                t = max([t, os.path.getmtime(root)] + [os.path.getmtime(os.path.join(root, f)) for f in files])
    return t


def explode_jar(zf_or_path, dest):
    with zipfile.ZipFile(zf_or_path) as z:
        for n in z.namelist():
            if n.endswith('/') or n.endswith(SKIP_IN_JARS) or n.startswith('META-INF/versions/') \
                    or n.endswith(('.SF', '.RSA', '.DSA')):
                continue
            z.extract(n, dest)


def unpack_aars(kind, class_dest):
    """target/aar-files/<kind>/*.aar -> target/aar/<name>/ ; jars exploded into class_dest."""
    out = []
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aar-files', kind, '*.aar'))):
        name = os.path.basename(aar)[:-4]
        d = os.path.join(TARGET, 'aar', name)
        marker = os.path.join(d, '.unpacked')  # holds one class file name, to notice a wiped class_dest
        sample = open(marker).read().strip() if os.path.exists(marker) else None
        if not (sample is not None and os.path.getmtime(marker) >= os.path.getmtime(aar)
                and (sample == '' or os.path.exists(os.path.join(class_dest, sample)))):
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            if os.path.isdir(os.path.join(d, 'res')):
                sanitize_res([os.path.join(d, 'res')])
            sample = ''
            for jar in [os.path.join(d, 'classes.jar')] + sorted(glob.glob(os.path.join(d, 'libs', '*.jar'))):
                if os.path.exists(jar):
                    explode_jar(jar, class_dest)
                    with zipfile.ZipFile(jar) as z:
                        sample = sample or next((n for n in z.namelist() if n.endswith('.class')), '')
            with open(marker, 'w') as f:
                f.write(sample)
        out.append(d)
    return out


# ---------------------------------------------------------------------------------------------
# aapt (v1, Debian 10.0) predates syntax that AARs built by aapt2 ship. Rewrite a library's res/
# in place (it is our own unpacked copy) so aapt v1 accepts it:
#   <id name="x"/>                      -> <item type="id" name="x"/>
#   <macro name="m">v</macro>          -> removed; every @macro/m replaced by v (what aapt2 does)
#   <dimen name="x">30%</dimen>         -> <item name="x" type="dimen">30%</item> (v1: 'Fraction types not allowed')
#   "@id/x" in XML files              -> "@+id/x" (v1 rejects forward references)
#   <attr name="android:x" format=..>  -> format dropped (re-declaring a framework attr's format is
#                                         an error in v1: 'Attribute "android:x" has already been defined')
#   <aapt:attr name="android:y"><e/></aapt:attr> -> <e/> moved to res/<type>/<file>__aaptN.xml and
#                                         android:y="@<type>/<file>__aaptN" set on the parent
# ---------------------------------------------------------------------------------------------
import re
NS = {'android': 'http://schemas.android.com/apk/res/android',
      'app': 'http://schemas.android.com/apk/res-auto',
      'aapt': 'http://schemas.android.com/aapt',
      'tools': 'http://schemas.android.com/tools'}
ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>')
ID_TAG2 = re.compile(r'<id\s+name="([^"]+)"\s*>\s*</id>')
MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
ANDROID_ATTR_FORMAT = re.compile(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*\bname="android:[^"]+")|(<attr\b[^>]*\bname="android:[^"]+"[^>]*?)\s+format="[^"]*"')


DIMEN_FRACTION = re.compile(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>')


def _strip_android_attr_format(m):
    return (m.group(1) + m.group(2)) if m.group(1) is not None else m.group(3)


def sanitize_values(text, macros):
    text = ID_TAG.sub(r'<item type="id" name="\1"/>', text)
    text = ID_TAG2.sub(r'<item type="id" name="\1"/>', text)
    for name, body in MACRO.findall(text):
        macros[name] = body.strip()
    text = MACRO.sub('', text)
    text = ANDROID_ATTR_FORMAT.sub(_strip_android_attr_format, text)
    text = DIMEN_FRACTION.sub(r'<item name="\1" type="dimen">\2</item>', text)
    return text


def extract_inline(path):
    import xml.etree.ElementTree as ET
    for k, v in NS.items():
        ET.register_namespace(k, v)
    tree = ET.parse(path)
    res_type_dir = os.path.dirname(path)
    res_type = os.path.basename(res_type_dir).split('-')[0]
    base = os.path.basename(path)[:-4]
    n = 0
    parents = {c: p for p in tree.iter() for c in p}
    for el in list(tree.iter('{%s}attr' % NS['aapt'])):
        parent = parents[el]
        children = list(el)
        if len(children) != 1:
            continue
        attr = el.get('name')
        prefix, _, local = attr.rpartition(':')
        key = '{%s}%s' % (NS.get(prefix or 'app', NS['app']), local)
        new = '%s__aapt%d' % (base, n)
        n += 1
        ET.ElementTree(children[0]).write(os.path.join(res_type_dir, new + '.xml'),
                                          encoding='utf-8', xml_declaration=True)
        parent.remove(el)
        parent.set(key, '@%s/%s' % (res_type, new))
    tree.write(path, encoding='utf-8', xml_declaration=True)


def sanitize_res(res_dirs):
    macros = {}
    values_files, xml_files = [], []
    for res in res_dirs:
        for root, _, files in os.walk(res):
            for f in files:
                if f.endswith('.xml'):
                    (values_files if os.path.basename(root).startswith('values') else xml_files).append(
                        os.path.join(root, f))
    for f in values_files:
        t = open(f, encoding='utf-8').read()
        n = sanitize_values(t, macros)
        if n != t:
            open(f, 'w', encoding='utf-8').write(n)
    for f in xml_files:
        t = open(f, encoding='utf-8').read()
        # aapt v1 rejects a forward reference @id/x to an id that is only created later by @+id/x
        n = re.sub(r'"@id/', '"@+id/', t)
        if n != t:
            open(f, 'w', encoding='utf-8').write(n)
        if 'http://schemas.android.com/aapt' in n:
            extract_inline(f)
    if macros:
        # macros may refer to other macros
        for _ in range(5):
            for k, v in macros.items():
                macros[k] = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), v)
        ref = re.compile(r'@macro/([A-Za-z0-9_.]+)')
        for f in values_files + xml_files + [x for r in res_dirs for x in glob.glob(os.path.join(r, '*', '*__aapt*.xml'))]:
            t = open(f, encoding='utf-8').read()
            if '@macro/' in t:
                open(f, 'w', encoding='utf-8').write(ref.sub(lambda m: macros.get(m.group(1), m.group(0)), t))


def read_symbols(path):
    """R.txt -> {(type, name): (javatype, value)} in file order."""
    out = {}
    for line in open(path, encoding='utf-8'):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3])
    return out


def write_library_r(pkg, lib_rtxt, final):
    """R.java for an AAR package: the symbols of its own R.txt, with the app's final ids (as AGP does)."""
    by_type, missing = {}, 0
    for (t, n) in read_symbols(lib_rtxt):
        if (t, n) in final:
            by_type.setdefault(t, []).append((n,) + final[(t, n)])
        else:
            missing += 1
    d = os.path.join(R_DIR, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('/* generated from %s and the app R.txt */\npackage %s;\n\npublic final class R {\n' % (
            os.path.basename(os.path.dirname(lib_rtxt)), pkg))
        for t in sorted(by_type):
            f.write('  public static final class %s {\n' % t)
            for n, jt, v in by_type[t]:
                f.write('    public static %s %s = %s;\n' % (jt, n, v.replace('{', '{ ').replace('}', ' }') if jt == 'int[]' else v))
            f.write('  }\n')
        f.write('}\n')
    return missing


def manifest_package(path):
    import xml.etree.ElementTree as ET
    return ET.parse(path).getroot().get('package')


def main():
    os.makedirs(CLASSES, exist_ok=True)
    os.makedirs(TEST_CLASSES, exist_ok=True)
    libs = unpack_aars('main', CLASSES)
    unpack_aars('test', TEST_CLASSES)  # e.g. androidx.test:monitor: classes only, no resources linked

    lib_res, pkgs = [], {}
    for d in libs:
        res = os.path.join(d, 'res')
        if os.path.isdir(res) and os.listdir(res):
            lib_res.append(res)
        rtxt = os.path.join(d, 'R.txt')
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            p = manifest_package(os.path.join(d, 'AndroidManifest.xml'))
            if p and p != APP_PACKAGE and p not in pkgs:
                pkgs[p] = rtxt
    # R_MODE=rtxt (default): aapt writes the app R only; each AAR package gets an R with just the
    #   symbols of its R.txt (ids from target/R.txt).  R_MODE=aapt: aapt --extra-packages writes a
    #   full copy of the app R into every AAR package (simple, but N x the source size).
    r_mode = env.get('R_MODE') or 'rtxt'

    includes = [FRAMEWORK_RES]
    if env.get('ANDROID_ALL'):  # stand-in 'android' package with the API 30+ public names (see android-extra.py)
        extra_dir = os.path.join(TARGET, 'android-extra')
        subprocess.run([sys.executable, os.path.join(os.path.dirname(os.path.abspath(__file__)), 'android-extra.py'),
                        env['ANDROID_ALL'], FRAMEWORK_RES, extra_dir], check=True)
        includes.append(os.path.join(extra_dir, 'android-extra.apk'))

    inputs = [MANIFEST, APP_RES, APP_ASSETS] + lib_res + [__file__] + includes + env.get('PIN_R', '').split()
    # (aapt v1 insists that the -M file is named AndroidManifest.xml)
    if os.path.exists(STAMP) and os.path.exists(AP) and os.path.getmtime(STAMP) >= newest_mtime(inputs):
        print('aapt: up to date')
    else:
        shutil.rmtree(R_DIR, ignore_errors=True)
        os.makedirs(R_DIR)
        pin_res, swap = None, None
        if env.get('PIN_R'):
            # keep the ids of checked-in R.java files: public.xml for every field (gen-public.py);
            # their attr type is not 0x01, which aapt v1 requires -> link with swapped type bytes
            # and swap the result back (swap-types.py)
            pin_res = os.path.join(TARGET, 'pinned-res')
            shutil.rmtree(pin_res, ignore_errors=True)
            swap = env.get('PIN_SWAP', '')
            here = os.path.dirname(os.path.abspath(__file__))
            gp = [sys.executable, os.path.join(here, 'gen-public.py'), pin_res]
            gp += ['--declared-in', APP_RES, '--skip-defined'] + [os.path.join(d, 'R.txt') for d in libs
                                                                   if os.path.exists(os.path.join(d, 'R.txt'))]
            if env.get('PIN_PLACEHOLDERS') == 'true':   # experiments only: stand-ins for missing res
                gp += ['--placeholders', '--skip-defined'] + [os.path.join(d, 'R.txt') for d in libs
                                                              if os.path.exists(os.path.join(d, 'R.txt'))]
            if swap:
                gp += ['--swap', swap]
            subprocess.run(gp + env['PIN_R'].split(), check=True)
        cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', MANIFEST, '-J', R_DIR, '-F', AP,
               '--output-text-symbols', TARGET, '-S', APP_RES]
        if pin_res:
            cmd += ['-S', pin_res]
        for i in includes:
            cmd += ['-I', i]
        for r in lib_res:          # the first -S wins when two define the same resource
            cmd += ['-S', r]
        extra = env.get('EXTRA_R_PACKAGES', '').split()   # app-side packages that need a full R copy
        if pkgs and r_mode == 'aapt':
            extra += list(pkgs)
        if extra:
            cmd += ['--extra-packages', ':'.join(extra)]
        for a in [APP_ASSETS] + [os.path.join(d, 'assets') for d in libs]:
            if os.path.isdir(a):
                cmd += ['-A', a]
        cmd += env.get('AAPT_EXTRA', '').split()
        print(f'aapt: {len(lib_res)} library res dirs, {len(pkgs)} library R packages ({r_mode})')
        with open(os.path.join(TARGET, 'aapt.cmd'), 'w') as f:
            f.write(' '.join(cmd) + '\n')
        r = subprocess.run(cmd, capture_output=True, text=True)
        with open(os.path.join(TARGET, 'aapt.log'), 'w') as f:
            f.write(r.stdout + r.stderr)
        if r.returncode != 0:
            sys.stderr.write(r.stdout + r.stderr)
            sys.exit('aapt failed (command in target/aapt.cmd)')
        if swap:
            here = os.path.dirname(os.path.abspath(__file__))
            subprocess.run([sys.executable, os.path.join(here, 'swap-types.py'), AP, os.path.join(TARGET, 'R.txt'),
                            '--swap', swap], check=True)
            rjava = [os.path.join(root, f) for root, _, fs in os.walk(R_DIR) for f in fs]
            if rjava:   # R.java files written by aapt still carry the swapped type bytes
                subprocess.run([sys.executable, os.path.join(here, 'swap-types.py')] + rjava + ['--swap', swap],
                               check=True)
        if r_mode != 'aapt':
            final = read_symbols(os.path.join(TARGET, 'R.txt'))
            for pkg, rtxt in pkgs.items():
                if write_library_r(pkg, rtxt, final):
                    print('aapt: %s: some R.txt symbols are not in the final table' % pkg)
        open(STAMP, 'w').close()

    for cls in env.get('DROP_R', '').split():
        f = os.path.join(R_DIR, cls.replace('.', '/') + '.java')
        if os.path.exists(f):
            os.remove(f)

    cfg = os.path.join(TEST_CLASSES, 'com/android/tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={MANIFEST}\n'
                f'android_resource_apk={AP}\n'
                f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    main()
