#!/usr/bin/env python3
"""Pin resource ids of checked-in R.java files with aapt v1's res/values/public.xml.

usage: gen-public.py OUT_RES_DIR [--placeholders] [--swap 01:03] [--skip-defined LIB_R_TXT...]
                     [--declared-in APP_RES_DIR] R.java [R.java...]

--declared-in: pin only the names that APP_RES_DIR declares (or a library R.txt given with
--skip-defined), under their real names (a style 'Theme.yqh' is the field Theme_yqh).

--swap 01:03: write type byte 0x03 as 0x01 and vice versa (aapt v1 needs attr at 0x01; swap-types.py
swaps the linked .ap_ back).

Writes OUT_RES_DIR/values/public.xml with one <public type= name= id=/> per field of every given
R.java (the union; the same name must have the same id everywhere). public.xml does not declare a
resource, so with --placeholders it also writes stand-in declarations (experiment only: the real
res/ folder supplies them):
  values/placeholders.xml  color dimen drawable id integer string style attr declare-styleable
  anim/ layout/ mipmap/ raw/ font/  one small file per name
Attrs that a library already declares (found in the R.txt files after --skip-defined) are only
referenced, not re-declared (other types are re-declared: app res overrides library res), and so are the framework's android:* attrs of styleables.
Style names: R fields turn '.' into '_'; the real res/ must use the real (dotted) names.
"""
import os, re, sys, zlib, struct
from xml.sax.saxutils import escape

FIELD = re.compile(r'public static (?:final )?int (\w+)\s*(?:=\s*(-?\w+))?\s*;')
ARRAY = re.compile(r'public static (?:final )?int\[\] (\w+)\s*=\s*\{([^}]*)\}\s*;', re.S)
CLASS = re.compile(r'(?:public )?static final class (\w+)\s*\{')


def parse_r(path):
    """-> ({(type, name): id}, {styleable: [attr refs]}, {styleable_index: int})"""
    src = open(path, encoding='utf-8').read()
    ids, arrays, indexes = {}, {}, {}
    pos = [(m.start(), m.group(1)) for m in CLASS.finditer(src)] + [(len(src), None)]
    for (start, t), (end, _) in zip(pos, pos[1:]):
        body = src[start:end]
        for m in ARRAY.finditer(body):
            arrays[m.group(1)] = [x.strip() for x in m.group(2).replace('\n', ' ').split(',') if x.strip()]
        body = ARRAY.sub('', body)
        for m in FIELD.finditer(body):
            v = m.group(2)
            if t == 'styleable':
                indexes[m.group(1)] = int(v) if v else 0
            else:
                ids[(t, m.group(1))] = int(v, 0) & 0xffffffff
    return ids, arrays, indexes


def declared_names(res):
    """{(type, R field name): real name} of what a res/ folder declares."""
    import xml.etree.ElementTree as ET
    out = {}
    plain = {'string', 'color', 'dimen', 'style', 'bool', 'integer', 'drawable', 'attr', 'array',
             'string-array', 'integer-array', 'plurals', 'fraction'}
    arrays = {'string-array': 'array', 'integer-array': 'array'}

    def add(t, n):
        out[(t, n.replace('.', '_').replace(':', '_'))] = n
    for root, _, fs in os.walk(res):
        kind = os.path.basename(root).split('-')[0]
        for f in fs:
            path = os.path.join(root, f)
            if kind != 'values':
                add(kind, f.split('.')[0])
            if not f.endswith('.xml'):
                continue
            text = open(path, encoding='utf-8').read()
            for m in re.finditer(r'@\+id/([A-Za-z0-9_.]+)', text):
                add('id', m.group(1))
            if kind != 'values':
                continue
            for el in ET.fromstring(text.encode('utf-8')).iter():
                name = el.get('name')
                if not name:
                    continue
                if el.tag == 'item' and el.get('type'):
                    add(el.get('type'), name)
                elif el.tag == 'declare-styleable':
                    for a in el.findall('attr'):
                        if not a.get('name').startswith('android:'):
                            add('attr', a.get('name'))
                elif el.tag in plain or el.tag in arrays:
                    add(arrays.get(el.tag, el.tag), name)
    return out


def png_1x1():
    def chunk(k, d):
        return struct.pack('>I', len(d)) + k + d + struct.pack('>I', zlib.crc32(k + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 1, 1, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(b'\x00\x00\x00\x00\x00')) + chunk(b'IEND', b''))


def main(argv):
    out = argv[0]
    placeholders = '--placeholders' in argv
    swap = {}
    if '--swap' in argv:   # e.g. --swap 01:03 : write attr (0x03) as 0x01 and anim (0x01) as 0x03
        k = argv.index('--swap')
        x, y = (int(v, 16) for v in argv[k + 1].split(':'))
        swap = {x: y, y: x}
        argv = argv[:k] + argv[k + 2:]
    lib_defined = set()
    declared_in = None
    if '--declared-in' in argv:
        k = argv.index('--declared-in')
        declared_in = argv[k + 1]
        argv = argv[:k] + argv[k + 2:]
    files, i = [], 1
    while i < len(argv):
        a = argv[i]
        if a == '--placeholders':
            pass
        elif a == '--skip-defined':
            i += 1
            while i < len(argv) and argv[i].endswith('.txt'):
                for line in open(argv[i]):
                    p = line.split()
                    if len(p) >= 3 and p[0] == 'int':
                        lib_defined.add((p[1], p[2]))
                i += 1
            continue
        else:
            files.append(a)
        i += 1

    ids, arrays, indexes = {}, {}, {}
    conflicts = []
    for f in files:
        fi, fa, fx = parse_r(f)
        for k, v in fi.items():
            if k in ids and ids[k] != v:
                conflicts.append('%s/%s: 0x%08x vs 0x%08x (%s)' % (k[0], k[1], ids[k], v, f))
            ids[k] = v
        arrays.update(fa)
        indexes.update(fx)
    by_id = {}
    for k, v in ids.items():
        if v in by_id and by_id[v] != k:
            conflicts.append('0x%08x: %s/%s vs %s/%s' % (v, by_id[v][0], by_id[v][1], k[0], k[1]))
        by_id[v] = k
    if conflicts:
        sys.exit('id conflicts between the given R files:\n  ' + '\n  '.join(conflicts))

    if declared_in is not None:
        real = declared_names(declared_in)
        for t, n in lib_defined:   # a library R.txt may list ids that its res does not declare
            if t == 'attr':
                real.setdefault((t, n), n)
        kept = {}
        for (t, n), v in ids.items():
            if (t, n) in real:
                kept[(t, real[(t, n)])] = v
        ids = kept

    values = os.path.join(out, 'values')
    os.makedirs(values, exist_ok=True)
    with open(os.path.join(values, 'public.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- generated by gen-public.py from %s -->\n<resources>\n'
                % ', '.join(os.path.relpath(x) for x in files))
        for (t, n), v in sorted(ids.items(), key=lambda kv: kv[1]):
            tb = (v >> 16) & 0xff
            v = (v & 0xff00ffff) | (swap.get(tb, tb) << 16)
            f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, v))
        f.write('</resources>\n')
    print('public.xml: %d ids, %d types' % (len(ids), len({t for t, _ in ids})))
    if declared_in is not None:   # aapt v1 takes an id made by "@+id/x" in a layout as undefined for public.xml
        with open(os.path.join(values, 'ids.xml'), 'w', encoding='utf-8') as f:
            f.write('<resources>\n%s</resources>\n' % ''.join(
                '    <item type="id" name="%s"/>\n' % n for (t, n) in sorted(ids) if t == 'id'))
    if not placeholders:
        return

    # attr -> owning styleable (for declare-styleable), by resolving array elements to names
    id_to_attr = {v: n for (t, n), v in ids.items() if t == 'attr'}
    styleables = {}
    for s, elems in arrays.items():
        names = []
        for e in elems:
            if e.startswith('android.R.attr.'):
                names.append('android:' + e.split('.')[-1])
            elif e.startswith('R.attr.'):
                names.append(e.split('.')[-1])
            else:
                names.append(id_to_attr.get(int(e, 0) & 0xffffffff, '?' + e))
        styleables[s] = names
    in_styleable = {n for names in styleables.values() for n in names}
    fmt = 'reference|string|color|dimension|boolean|integer|float|fraction'
    simple = {'color': '<color name="%s">#ff000000</color>', 'dimen': '<dimen name="%s">1dp</dimen>',
              'drawable': '<drawable name="%s">#ff000000</drawable>', 'id': '<item type="id" name="%s"/>',
              'integer': '<integer name="%s">0</integer>', 'string': '<string name="%s">x</string>',
              'style': '<style name="%s" parent=""/>', 'bool': '<bool name="%s">false</bool>'}
    files_of = {'anim': ('anim', '.xml', '<alpha xmlns:android="http://schemas.android.com/apk/res/android" '
                                         'android:fromAlpha="0" android:toAlpha="1"/>\n'),
                'layout': ('layout', '.xml', '<View xmlns:android="http://schemas.android.com/apk/res/android" '
                                             'android:layout_width="match_parent" android:layout_height="match_parent"/>\n'),
                'mipmap': ('mipmap-xxhdpi', '.png', png_1x1()),
                'raw': ('raw', '.bin', b'\0'),
                'font': ('font', '.ttf', b'\0')}
    with open(os.path.join(values, 'placeholders.xml'), 'w', encoding='utf-8') as f:
        f.write('<resources>\n')
        for (t, n), v in sorted(ids.items(), key=lambda kv: kv[1]):
            if (t, n) in lib_defined and t == 'attr':
                continue  # a library declares the attr (maybe with another format): pin it, don't re-declare
            if t == 'attr':
                if n not in in_styleable:
                    f.write('    <attr name="%s" format="%s"/>\n' % (n, fmt))
            elif t in simple:
                f.write('    ' + simple[t] % escape(n) + '\n')
            elif t in files_of:
                d, ext, content = files_of[t]
                os.makedirs(os.path.join(out, d), exist_ok=True)
                with open(os.path.join(out, d, n + ext), 'wb') as g:
                    g.write(content if isinstance(content, bytes) else content.encode())
            else:
                print('no placeholder for type', t, n)
        declared = set()
        for s, names in sorted(styleables.items()):
            f.write('    <declare-styleable name="%s">\n' % s)
            for n in names:
                if n.startswith('android:') or ('attr', n) in lib_defined or n in declared:
                    f.write('        <attr name="%s"/>\n' % n)
                else:
                    f.write('        <attr name="%s" format="%s"/>\n' % (n, fmt))
                    declared.add(n)
            f.write('    </declare-styleable>\n')
        f.write('</resources>\n')


if __name__ == '__main__':
    main(sys.argv[1:])
