#!/usr/bin/env python3
"""Build step (run by Maven in the initialize phase, from the project root).

Maven resolves AARs but puts none on a class path. This script
1. unpacks each AAR copied to target/aar: its classes.jar and libs/*.jar go into target/classes (Java 7 classes
   without stack map frames as Java 6 ones);
2. copies each AAR's resources to target/aar-res, mended so that aapt 1 links support 28 and androidx together:
   `<id name=..>` becomes `<item type="id" ..>`; an attr defined twice keeps its first definition (later ones become
   references); framework attrs lose their format; a styleable lists an attr once; an androidx layout whose name a
   support library also uses is renamed x_<name>, and the styles of both leave out such a layout where the widget
   (SearchView, action mode) defaults to its own R.layout in code;
3. links src/main/res with them (aapt, framework-res.apk of Debian) into target/resources.ap_ and the app's R;
4. writes an R class for every other package the code or an AAR names, from the linked symbols (an androidx
   package's renamed layouts point at their x_ copies);
5. mirrors src/main/java without the first commit's hand-made R.java into target/java-roots (symbolic links), the
   Java source root that Kotlin reads, so that Kotlin sees the generated R.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.getcwd()
T = os.path.join(ROOT, 'target')
AAR_DIR = os.path.join(T, 'aar')
X_DIR = os.path.join(T, 'aar-x')
RES_DIR = os.path.join(T, 'aar-res')
CLASSES = os.path.join(T, 'classes')
GEN = os.path.join(T, 'generated-sources', 'r')
APP_PACKAGE = 'com.ralnedor.android'
# R packages of the project's own code besides the app's (imports of <package>.R in src/main/java)
OWN_PACKAGES = ['com.ralnedor.android.library', 'com.pelsatro.lib', 'com.belrafen.choicemobile',
                'com.quadator.connatixplayersdk', 'com.garvevo.mobilesdk', 'de.peltezo.lib']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# Style attributes that SearchView and the action mode bar read with their own R.layout as default
OWN_DEFAULT_LAYOUT_ATTRS = ['layout', 'suggestionRowLayout', 'closeItemLayout']


def newer(target, *sources):
    if not os.path.exists(target):
        return False
    t = os.path.getmtime(target)
    for s in sources:
        for d, _, fs in os.walk(s) if os.path.isdir(s) else [(os.path.dirname(s), [], [os.path.basename(s)])]:
            for f in fs:
                if os.path.getmtime(os.path.join(d, f)) > t:
                    return False
    return True


def unpack():
    aars = []
    for name in sorted(os.listdir(AAR_DIR)) if os.path.isdir(AAR_DIR) else []:
        if not name.endswith('.aar'):
            continue
        stem = name[:-4]
        x = os.path.join(X_DIR, stem)
        if not os.path.isdir(x):
            with zipfile.ZipFile(os.path.join(AAR_DIR, name)) as z:
                z.extractall(x)
        aars.append((stem, x))
    os.makedirs(CLASSES, exist_ok=True)
    for stem, x in aars:
        stamp = os.path.join(CLASSES, 'META-INF', 'aar', stem)
        if os.path.exists(stamp):
            continue
        jars = [os.path.join(x, 'classes.jar')]
        libs = os.path.join(x, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
        for j in jars:
            if not os.path.exists(j):
                continue
            with zipfile.ZipFile(j) as z:
                for m in z.namelist():
                    if m.endswith('/') or re.match(r'META-INF/.*\.(SF|RSA|DSA|MF)$', m) or m == 'module-info.class':
                        continue
                    path = z.extract(m, CLASSES)
                    if m.endswith('.class'):
                        with open(path, 'r+b') as f:
                            data = f.read()
                            if data[7] == 51 and b'StackMapTable' not in data:
                                # Java 7 class built without preverification (Audience Network): as a Java 6
                                # class the JVM verifies it by inference instead of refusing its missing frames
                                f.seek(7)
                                f.write(b'\x32')
        os.makedirs(os.path.dirname(stamp), exist_ok=True)
        open(stamp, 'w').close()
    return aars


def manifest_package(x):
    m = os.path.join(x, 'AndroidManifest.xml')
    if not os.path.exists(m):
        return None
    r = re.search(r'package="([^"]+)"', open(m, encoding='utf-8').read())
    return r.group(1) if r else None


ATTR_RE = re.compile(r'<attr\b([^>]*?)(/>|>(.*?)</attr>)', re.S)


def attr_parts(a):
    """(name, whether it defines the attr) of an <attr> match."""
    head, body = a.group(1), a.group(3)
    name = re.search(r'name="([^"]+)"', head).group(1)
    return name, 'format=' in head or bool(body and body.strip())
STYLEABLE_RE = re.compile(r'(<declare-styleable\s+name="[^"]+"[^>]*>)(.*?)(</declare-styleable>)', re.S)


def fix_values(text, defined):
    """Mends one values file; `defined` holds the attrs defined so far (first definition wins)."""
    text = re.sub(r'<id\s+name=', '<item type="id" name=', text)
    text = re.sub(r'(<item type="id" name="[^"]*")\s*>\s*</id>', r'\1/>', text)

    def styleable(m):
        seen = set()

        def attr(a):
            name, has_def = attr_parts(a)
            if name in seen:
                return ''
            seen.add(name)
            if name.startswith('android:'):
                return '<attr name="%s"/>' % name
            if not has_def:
                return a.group(0)
            if name in defined:
                return '<attr name="%s"/>' % name
            defined.add(name)
            return a.group(0)
        return m.group(1) + ATTR_RE.sub(attr, m.group(2)) + m.group(3)

    parts = []
    pos = 0
    for m in STYLEABLE_RE.finditer(text):
        parts.append(('top', text[pos:m.start()]))
        parts.append(('sty', m))
        pos = m.end()
    parts.append(('top', text[pos:]))
    out = []
    for kind, p in parts:
        if kind == 'sty':
            out.append(styleable(p))
        else:
            def top(a):
                name = attr_parts(a)[0]
                if name.startswith('android:'):
                    return a.group(0)
                if name in defined:
                    return ''
                defined.add(name)
                return a.group(0)
            out.append(ATTR_RE.sub(top, p))
    return ''.join(out)


def collect_defined(res_dir, defined):
    for d in sorted(os.listdir(res_dir)):
        if not d.startswith('values'):
            continue
        for f in sorted(os.listdir(os.path.join(res_dir, d))):
            if f.endswith('.xml'):
                text = open(os.path.join(res_dir, d, f), encoding='utf-8').read()
                for a in ATTR_RE.finditer(text):
                    name, has_def = attr_parts(a)
                    if has_def:
                        defined.add(name)


def copy_res(aars):
    """Copies the AARs' res folders, mended; returns [(stem, package, res dir)]."""
    defined = set()
    collect_defined(os.path.join(ROOT, 'src', 'main', 'res'), defined)
    support_layouts = set()
    for stem, x in aars:
        if stem.startswith('com.android.support.') and os.path.isdir(os.path.join(x, 'res', 'layout')):
            support_layouts |= {f[:-4] for f in os.listdir(os.path.join(x, 'res', 'layout'))}
    # support first: its layouts and themes keep their names, the androidx copies are renamed
    order = sorted(aars, key=lambda a: (not a[0].startswith('com.android.support.'), a[0]))
    result = []
    renamed = set()
    for stem, x in order:
        src = os.path.join(x, 'res')
        pkg = manifest_package(x)
        if not os.path.isdir(src) or not os.listdir(src):
            result.append((stem, pkg, None))
            continue
        dst = os.path.join(RES_DIR, stem)
        shutil.rmtree(dst, ignore_errors=True)
        androidx = stem.startswith('androidx.')
        for d, _, fs in os.walk(src):
            rel = os.path.relpath(d, src)
            os.makedirs(os.path.join(dst, rel), exist_ok=True)
            for f in fs:
                s = os.path.join(d, f)
                folder = os.path.basename(d)
                out = f
                if androidx and folder.startswith('layout') and f[:-4] in support_layouts:
                    out = 'x_' + f
                    renamed.add(f[:-4])
                if f.endswith('.xml'):
                    text = open(s, encoding='utf-8').read()
                    if folder.startswith('values'):
                        text = fix_values(text, defined)
                    open(os.path.join(dst, rel, out), 'w', encoding='utf-8').write(text)
                else:
                    shutil.copyfile(s, os.path.join(dst, rel, out))
        result.append((stem, pkg, dst))
    # androidx resources name the renamed layouts by their new names; the styles of both families leave out the
    # layouts that their widgets default to in code (R.layout.<name>), so each family's widget inflates its own
    own_default = re.compile(r'\s*<item name="(?:%s)">@layout/(?:x_)?([A-Za-z0-9_]+)</item>' % '|'.join(OWN_DEFAULT_LAYOUT_ATTRS))
    for stem, pkg, dst in result:
        if dst and (stem.startswith('androidx.') or stem.startswith('com.android.support.')):
            for d, _, fs in os.walk(dst):
                for f in fs:
                    if f.endswith('.xml'):
                        p = os.path.join(d, f)
                        text = open(p, encoding='utf-8').read()
                        new = own_default.sub(lambda m: '' if m.group(1) in renamed else m.group(0), text)
                        if stem.startswith('androidx.'):
                            new = re.sub(r'@layout/([A-Za-z0-9_]+)',
                                         lambda m: '@layout/x_' + m.group(1) if m.group(1) in renamed else m.group(0), new)
                        if new != text:
                            open(p, 'w', encoding='utf-8').write(new)
    return result, renamed


def link(res_list):
    os.makedirs(GEN, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for _, _, d in res_list:
        if d:
            cmd += ['-S', d]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', GEN, '--output-text-symbols', T, '-F', os.path.join(T, 'resources.ap_')]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')


def symbols():
    """Reads target/R.txt: {(type, name): (kind, value)} keeping the file's order."""
    table = {}
    for line in open(os.path.join(T, 'R.txt'), encoding='utf-8'):
        m = re.match(r'(int\[\]|int) (\w+) (\w+) (.*)', line.strip())
        if m:
            table[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
    return table


def write_r(pkg, names, table):
    types = {}
    for t, n in names:
        types.setdefault(t, []).append(n)
    out = ['/* Written by tools/aar.py from the linked resources. */', 'package %s;' % pkg, '',
           'public final class R {', '    private R() {}']
    for t in sorted(types):
        out.append('    public static final class %s {' % t)
        out.append('        private %s() {}' % t)
        for n in types[t]:
            kind, value = table[(t, n)]
            out.append('        public static final %s %s = %s;' % (kind, n, value))
        out.append('    }')
    out.append('}')
    d = os.path.join(GEN, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w', encoding='utf-8').write('\n'.join(out) + '\n')


def library_rs(res_list, aars, renamed, table):
    done = {APP_PACKAGE}
    for pkg in OWN_PACKAGES:
        write_r(pkg, list(table), table)
        done.add(pkg)
    x_of = dict(aars)
    for stem, pkg, _ in res_list:
        if not pkg or pkg in done:
            continue
        rtxt = os.path.join(x_of[stem], 'R.txt')
        if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        names = []
        alias = {}
        for line in open(rtxt, encoding='utf-8'):
            m = re.match(r'(int\[\]|int) (\w+) (\w+) ', line)
            if not m:
                continue
            t, n = m.group(2), m.group(3)
            if t == 'layout' and n in renamed and stem.startswith('androidx.'):
                alias[(t, n)] = table.get((t, 'x_' + n))
            if (t, n) in table or alias.get((t, n)):
                names.append((t, n))
        local = dict(table)
        local.update({k: v for k, v in alias.items() if v})
        write_r(pkg, names, local)
        done.add(pkg)


def java_roots():
    """target/java-roots: src/main/java by symbolic links, less com/ralnedor/android/R.java."""
    dst = os.path.join(T, 'java-roots')
    shutil.rmtree(dst, ignore_errors=True)
    src = os.path.join(ROOT, 'src', 'main', 'java')
    skip = os.path.join('com', 'ralnedor', 'android', 'R.java')
    for rel in ['', 'com', os.path.join('com', 'ralnedor'), os.path.join('com', 'ralnedor', 'android')]:
        os.makedirs(os.path.join(dst, rel), exist_ok=True)
        for name in os.listdir(os.path.join(src, rel)):
            r = os.path.join(rel, name)
            if r == skip or os.path.exists(os.path.join(dst, r)) or r in (
                    'com', os.path.join('com', 'ralnedor'), os.path.join('com', 'ralnedor', 'android')):
                continue
            os.symlink(os.path.join(src, r), os.path.join(dst, r))


def main():
    java_roots()
    aars = unpack()
    inputs = [os.path.join(ROOT, 'src', 'main', 'res'), os.path.join(ROOT, 'src', 'main', 'assets'),
              os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
              os.path.join(ROOT, 'tools', 'aar.py'), AAR_DIR]
    ap = os.path.join(T, 'resources.ap_')
    if newer(ap, *inputs) and os.path.exists(os.path.join(GEN, *APP_PACKAGE.split('.'), 'R.java')):
        return
    res_list, renamed = copy_res(aars)
    link(res_list)
    # new resource ids: every class that inlined the old ones compiles again
    shutil.rmtree(os.path.join(T, 'maven-status'), ignore_errors=True)
    table = symbols()
    library_rs(res_list, aars, renamed, table)


if __name__ == '__main__':
    main()
