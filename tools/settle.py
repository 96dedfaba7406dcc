#!/usr/bin/env python3
"""Development helper, not part of the build: keeps src/main/java compiling.

  tools/settle.py            compile; move each failing first-commit file (and the files that use it)
                             to src/pending/java with git mv, until the build is green
  tools/settle.py --promote  first move back every pending file whose uses are all in the build
                             (or all of them with --all), then settle as above
  --exact                    move only the files that fail themselves (more compiles, keeps more files)

Run from the project root. Uses `mvn -o -q compile`; errors go to target/settle.log.
"""
import os, re, subprocess, sys, collections

MAIN, PENDING = 'src/main/java', 'src/pending/java'
DECL = re.compile(r'^\s*(?:(?:public|private|protected|internal|abstract|final|open|sealed|data|enum|annotation|'
                  r'inner|static|inline|value|fun|companion|expect|actual|strictfp)\s+)*'
                  r'(?:class|interface|enum|object|@interface|record|typealias)\s+([A-Za-z_]\w*)', re.M)
TOPFUN = re.compile(r'^(?:(?:public|internal|inline|private|suspend|operator|infix|tailrec)\s+)*(?:fun|val|var|const val)\s+'
                    r'(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?([A-Za-z_]\w*)', re.M)
PKG = re.compile(r'^\s*package\s+([\w.]+)', re.M)
IMP = re.compile(r'^\s*import\s+(?:static\s+)?([\w.]+)(\.\*)?(?:\s+as\s+\w+)?\s*;?\s*$', re.M)
WORD = re.compile(r'[A-Za-z_]\w*')
DOTTED = re.compile(r'\b[a-z]\w*(?:\.\w+)+')


def sources(root):
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith(('.java', '.kt')):
                yield os.path.join(d, f)


def index(paths):
    info, by_fqn, by_pkg = {}, {}, collections.defaultdict(dict)
    for p in paths:
        s = open(p, encoding='utf-8', errors='replace').read()
        s_nc = re.sub(r'//[^\n]*|/\*.*?\*/', ' ', s, flags=re.S)
        m = PKG.search(s_nc)
        pkg = m.group(1) if m else ''
        names = set(DECL.findall(s_nc))
        if p.endswith('.kt'):
            names |= set(TOPFUN.findall(s_nc))
        body = IMP.sub(' ', s_nc)
        info[p] = dict(pkg=pkg, imports=IMP.findall(s_nc), words=set(WORD.findall(body)),
                       dotted=set(DOTTED.findall(body)))
        for n in names:
            by_fqn.setdefault(f'{pkg}.{n}', set()).add(p)
            by_pkg[pkg].setdefault(n, set()).add(p)
    return info, by_fqn, by_pkg


def deps(paths):
    """file -> set of files it uses (an over-approximation)."""
    info, by_fqn, by_pkg = index(paths)
    out = {}
    for p, i in info.items():
        d = set()
        for fqn, star in i['imports']:
            if star:
                for w in i['words']:
                    d |= by_pkg.get(fqn, {}).get(w, set())
            else:
                parts = fqn.split('.')
                for k in range(len(parts), 1, -1):
                    hit = by_fqn.get('.'.join(parts[:k]))
                    if hit:
                        d |= hit
                        break
        for w in i['words']:
            d |= by_pkg.get(i['pkg'], {}).get(w, set())
        for q in i['dotted']:
            parts = q.split('.')
            for k in range(len(parts), 1, -1):
                hit = by_fqn.get('.'.join(parts[:k]))
                if hit:
                    d |= hit
                    break
        d.discard(p)
        out[p] = d
    return out


def purge_stale():
    """Deletes the classes of pending files from target/classes, so nothing compiles against them."""
    out = 'target/classes'
    if not os.path.isdir(out):
        return
    for p in sources(PENDING):
        s = open(p, encoding='utf-8', errors='replace').read()
        s_nc = re.sub(r'//[^\n]*|/\*.*?\*/', ' ', s, flags=re.S)
        m = PKG.search(s_nc)
        d = os.path.join(out, *(m.group(1).split('.') if m else []))
        if not os.path.isdir(d):
            continue
        names = set(DECL.findall(s_nc))
        if p.endswith('.kt'):
            names.add(os.path.basename(p)[:-3] + 'Kt')
        for f in os.listdir(d):
            if f.endswith('.class') and f[:-6].split('$')[0] in names:
                os.remove(os.path.join(d, f))


def compile_errors():
    os.makedirs('target', exist_ok=True)
    purge_stale()
    r = subprocess.run(['mvn', '-o', '-q', '-B', 'compile'], capture_output=True, text=True)
    log = r.stdout + r.stderr
    open('target/settle.log', 'w').write(log)
    bad = set()
    cwd = os.getcwd() + '/'
    for m in re.finditer(r'(?:file://)?(/[^\s:\[]+\.(?:kt|java))(?::\d+:\d+|:\[\d+,\d+\])', log):
        path = m.group(1)
        if path.startswith(cwd):
            bad.add(path[len(cwd):])
    return r.returncode, bad, log


def move(paths, src, dst):
    for p in sorted(paths):
        if not p.startswith(src + '/'):
            continue
        q = dst + p[len(src):]
        os.makedirs(os.path.dirname(q), exist_ok=True)
        tracked = subprocess.run(['git', 'ls-files', '--error-unmatch', p], capture_output=True).returncode == 0
        if tracked:
            subprocess.run(['git', 'mv', '-k', p, q], check=True)
        else:
            os.rename(p, q)
        d = os.path.dirname(p)
        while d != src and os.path.isdir(d) and not os.listdir(d):
            os.rmdir(d)
            d = os.path.dirname(d)


def settle(exact=False):
    rounds = 0
    while True:
        rounds += 1
        rc, bad, log = compile_errors()
        if rc == 0:
            print(f'green after {rounds} compile(s)')
            return True
        bad_main = {b for b in bad if b.startswith(MAIN + '/')}
        if not bad_main:
            print('build fails outside src/main/java; see target/settle.log')
            print('\n'.join([l for l in log.splitlines() if 'ERROR' in l][:40]))
            return False
        main = list(sources(MAIN))
        rev = collections.defaultdict(set)
        for f, ds in deps(main).items():
            for d in ds:
                rev[d].add(f)
        out, todo = set(bad_main) if exact else set(), list(bad_main)
        while todo and not exact:
            f = todo.pop()
            if f in out:
                continue
            out.add(f)
            todo.extend(rev.get(f, ()))
        print(f'round {rounds}: {len(bad_main)} failing, moving {len(out)} to pending', flush=True)
        move(out, MAIN, PENDING)


def promote(everything):
    pending = list(sources(PENDING))
    if everything:
        move(pending, PENDING, MAIN)
        return
    main = set(sources(MAIN))
    as_main = {p: MAIN + p[len(PENDING):] for p in pending}
    allp = list(main) + pending
    dep = deps(allp)
    # a pending file comes back when all the first-commit files it uses would be in the build
    back = set(pending)
    changed = True
    while changed:
        changed = False
        for p in list(back):
            if any(d.startswith(PENDING) and d not in back for d in dep[p]):
                back.discard(p)
                changed = True
    print(f'promoting {len(back)} of {len(pending)} pending files')
    move(back, PENDING, MAIN)


if __name__ == '__main__':
    if '-h' in sys.argv or '--help' in sys.argv:
        sys.exit(print(__doc__))
    if '--promote' in sys.argv:
        promote('--all' in sys.argv)
    sys.exit(0 if settle('--exact' in sys.argv) else 1)
