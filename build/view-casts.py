#!/usr/bin/env python3
"""Developer tool: lists views the code looks up by id and casts to a type their layout tag is not.
(Lookups: findViewById and the app's helpers findView, findViewSafely, getView.)

For each `(Type) ...findViewById(R.id.x)`, `Type v = findViewById(R.id.x)`, a field or variable of a
declared type assigned from `findViewById(R.id.x)`, Kotlin `findViewById<Type>(R.id.x)` and
`findViewById(R.id.x) as Type`, it compares Type with the tag of the view of that id in the layouts
(those the same file names first, else all), and prints the lookups whose type no such tag is.
Assignability is decided on the built classes (run after `mvn -B verify` or a test build):

    build/view-casts.py [classpath-file]     # classpath-file: output of mvn dependency:build-classpath
"""
import glob
import os
import re
import subprocess
import sys
import tempfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
ANDROID = '{http://schemas.android.com/apk/res/android}'
PACKAGES = ['android.widget.', 'android.view.', 'android.webkit.', 'android.view.View$']


def layouts():
    """id -> [(layout, tag)] over every layout file."""
    roots, files = {}, {}
    for path in glob.glob(os.path.join(ROOT, 'src/main/res/layout*/*.xml')):
        try:
            files[path] = ET.parse(path).getroot()
        except ET.ParseError:
            continue
        roots[os.path.basename(path)[:-4]] = files[path]
    ids = {}

    def tag_of(el):
        t = el.tag
        if t == 'view':
            return el.get('class')
        if t == 'include':
            inc = roots.get((el.get('layout') or '').split('/')[-1])
            return tag_of(inc) if inc is not None else None
        if t == 'merge':
            return None
        return t

    for path, root in files.items():
        name = os.path.basename(path)[:-4]
        for el in root.iter():
            vid = el.get(ANDROID + 'id')
            if vid and '/' in vid:
                tag = tag_of(el)
                if tag:
                    ids.setdefault(vid.split('/')[-1], []).append((name, tag))
    return ids


FIND = r'(?:findViewById|findViewSafely|findView|getView|requireViewById)'
LOOKUP = r'(?:(?!android\.)[a-z]\w*\.)*R\.id\.(\w+)'  # the app's ids, not android.R's
JAVA_PATTERNS = [
    # (Type) x.findViewById(R.id.a)
    re.compile(r'\(\s*([A-Z][\w.]*|[a-z][\w.]*\.[A-Z]\w*)\s*\)\s*\(?\s*(?:[\w.]+(?:\([^()]*\))?\.)*' + FIND + r'\(\s*' + LOOKUP + r'\s*\)'),
]
KOTLIN_PATTERNS = [
    re.compile(FIND + r'<([\w.]+)\??>\(\s*' + LOOKUP + r'\s*\)'),
    re.compile(r'va[lr]\s+\w+\s*:\s*([\w.]+)\??\s*=\s*(?:[\w.]+(?:\([^()]*\))?\.)*' + FIND + r'\(\s*' + LOOKUP + r'\s*\)'),
]
KOTLIN_AS = re.compile(FIND + r'(?:<[\w.?]+>)?\(\s*' + LOOKUP + r'\s*\)\s*as\??\s*([\w.]+)')
ASSIGN = re.compile(r'(?:^|[^\w.])(\w+)\s*=\s*(?:[\w.]+(?:\([^()]*\))?\.)*' + FIND + r'\(\s*' + LOOKUP + r'\s*\)')


def public_ids(kind):
    """numeric id (as the code writes it) -> name, from the <public> entries of that type"""
    ids = {}
    for path in glob.glob(os.path.join(ROOT, 'src/main/res/values*/*.xml')):
        for m in re.finditer(r'<public type="%s" name="(\w+)" id="(0x[0-9a-f]+)"' % kind, open(path).read()):
            ids[str(int(m.group(2), 16))] = m.group(1)
    return ids


def lookups():
    """[(file, line, type, id, imports, package, layouts named in the file)]"""
    numeric = public_ids('layout')
    view_ids = public_ids('id')
    out = []
    for path in glob.glob(os.path.join(ROOT, 'src/main/java/**/*.java'), recursive=True) + \
            glob.glob(os.path.join(ROOT, 'src/main/java/**/*.kt'), recursive=True):
        text = open(path, encoding='utf-8', errors='replace').read()
        # numeric view ids written as the code has them are read as their R.id names
        text = re.sub(r'\b(21\d{8})\b', lambda m: 'R.id.' + view_ids[m.group(1)] if m.group(1) in view_ids else m.group(1), text)
        if 'R.id.' not in text:
            continue
        kotlin = path.endswith('.kt')
        imports = dict((m.group(1).split('.')[-1], m.group(1))
                       for m in re.finditer(r'^import\s+([\w.]+)', text, re.M))
        pkg = (re.search(r'^package\s+([\w.]+)', text, re.M) or [None, ''])[1]
        named = set(re.findall(r'R\.layout\.(\w+)', text))
        named |= set(numeric[n] for n in re.findall(r'\b(21\d{8})\b', text) if n in numeric)
        found = []
        for pat in (KOTLIN_PATTERNS if kotlin else JAVA_PATTERNS):
            for m in pat.finditer(text):
                found.append((m.start(), m.group(1), m.group(2)))
        if kotlin:
            for m in KOTLIN_AS.finditer(text):
                found.append((m.start(), m.group(2), m.group(1)))
        for m in ASSIGN.finditer(text):
            before = text[max(0, m.start() - 60):m.start(1)]
            if re.search(r'\)\s*$', before):
                continue  # cast, seen above
            var = m.group(1)
            if kotlin:
                d = re.search(r'va[lr]\s+' + var + r'\s*:\s*([\w.]+)', text)
            else:
                d = re.search(r'\b([A-Z][\w.]*)(?:<[^;=()]*>)?\s+' + var + r'\s*[;=,)]', text)
            if d and d.group(1) not in ('View', 'Object', 'T', 'V'):
                found.append((m.start(), d.group(1), m.group(2)))
        for pos, typ, vid in found:
            line = text.count('\n', 0, pos) + 1
            out.append((os.path.relpath(path, ROOT), line, typ, vid, imports, pkg, named))
    return out


def candidates(name, imports, pkg):
    if '.' in name and name[0].islower():
        return [name]
    head = name.split('.')[0]
    if head in imports:
        return [imports[head] + name[len(head):].replace('.', '$')]
    return [pkg + '.' + name.replace('.', '$')] + [p + name for p in PACKAGES]


CHECKER = r'''
import java.io.*; import java.net.*; import java.util.*;
public class ViewCastChecker {
  public static void main(String[] a) throws Exception {
    List<URL> urls = new ArrayList<>();
    for (String p : a[0].split(File.pathSeparator)) if (!p.isEmpty()) urls.add(new File(p).toURI().toURL());
    ClassLoader cl = new URLClassLoader(urls.toArray(new URL[0]), null);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null; ) {
      String[] f = line.split("\t");
      Class<?> cast = load(cl, f[1].split(",")), tag = load(cl, f[2].split(","));
      System.out.println(f[0] + "\t" + (cast == null || tag == null ? "?" : cast.isAssignableFrom(tag) ? "ok" : "bad"));
    }
  }
  static Class<?> load(ClassLoader cl, String[] names) {
    for (String n : names) { try { return Class.forName(n, false, cl); } catch (Throwable e) { } }
    return null;
  }
}
'''


def main():
    cpfile = sys.argv[1] if len(sys.argv) > 1 else None
    cp = [os.path.join(ROOT, 'target/classes')]
    if cpfile:
        cp += open(cpfile).read().strip().split(os.pathsep)
    cp += glob.glob(os.path.join(ROOT, 'target/aar/*/classes.jar'))
    cp += glob.glob(os.path.expanduser('~/.m2/repository/org/robolectric/android-all/*/android-all-*.jar'))[:1]
    ids = layouts()
    queries, rows = [], []
    for path, line, typ, vid, imports, pkg, named in lookups():
        views = ids.get(vid)
        if not views:
            continue
        own = [v for v in views if v[0] in named]
        views = own or views
        for layout, tag in views:
            key = str(len(queries))
            queries.append(key + '\t' + ','.join(candidates(typ, imports, pkg)) + '\t'
                           + ','.join(candidates(tag, {}, '') if '.' in tag else [p + tag for p in PACKAGES]))
            rows.append((path, line, typ, vid, layout, tag, bool(own)))
    with tempfile.TemporaryDirectory() as tmp:
        src = os.path.join(tmp, 'ViewCastChecker.java')
        open(src, 'w').write(CHECKER)
        res = subprocess.run(['java', src, os.pathsep.join(cp)], input='\n'.join(queries) + '\n',
                             capture_output=True, text=True, check=True).stdout.split('\n')
    verdict = dict(r.split('\t') for r in res if '\t' in r)
    unresolved = sorted(set('%s (%s)' % (rows[int(k)][2], rows[int(k)][5]) for k, v in verdict.items() if v == '?'))
    sys.stderr.write('%d lookups checked; classes not found: %s\n' % (len(set(r[:4] for r in rows)), ', '.join(unresolved) or 'none'))
    by_lookup = {}
    for i, row in enumerate(rows):
        by_lookup.setdefault(row[:4], []).append((row[4], row[5], verdict.get(str(i), '?'), row[6]))
    for (path, line, typ, vid), views in sorted(by_lookup.items()):
        if any(v[2] == 'ok' for v in views) and all(v[2] != 'bad' for v in views):
            continue
        state = 'BAD' if all(v[2] == 'bad' for v in views) else 'MIXED' if any(v[2] == 'bad' for v in views) else 'UNKNOWN'
        print('%s %s:%d (%s) R.id.%s <- %s' % (state, path, line, typ, vid,
                                               ', '.join('%s:%s%s' % (l, t, '' if v == 'ok' else '[' + v + ']') for l, t, v, _ in views)))


if __name__ == '__main__':
    main()
