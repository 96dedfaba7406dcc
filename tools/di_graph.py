#!/usr/bin/env python3
"""Development helper, not part of the build: maps the Dagger graph of the first-commit code.

Lists each module's provider methods (return type, qualifier, scope, parameters, resolved to
fully-qualified names), the in-tree *Factory classes that call them, and for each component
method the injected members of its target (fields/setters marked @Inject, with their superclasses).
Output: JSON on stdout (python3 tools/di_graph.py > target/di_graph.json).
"""
import json, os, re, sys

ROOTS = ['src/main/java', 'src/pending/java', 'stubs/java']
BUILTIN = {'Int': 'java.lang.Integer', 'Long': 'java.lang.Long', 'Boolean': 'java.lang.Boolean',
           'String': 'java.lang.String', 'Any': 'java.lang.Object', 'Unit': 'kotlin.Unit',
           'Class': 'java.lang.Class', 'List': 'java.util.List', 'Map': 'java.util.Map',
           'Set': 'java.util.Set', 'Float': 'java.lang.Float', 'Double': 'java.lang.Double',
           'Lazy': 'kotlin.Lazy', 'Integer': 'java.lang.Integer', 'Object': 'java.lang.Object'}


def find_file(fqn):
    parts = fqn.split('.')
    for i in range(len(parts), 0, -1):
        rel = '/'.join(parts[:i])
        for r in ROOTS:
            for ext in ('.kt', '.java'):
                p = os.path.join(r, rel + ext)
                if os.path.exists(p):
                    return p
    return None


def read(p):
    return open(p, encoding='utf-8', errors='replace').read()


class Src:
    def __init__(self, path):
        self.path = path
        self.text = read(path)
        self.nc = re.sub(r'//[^\n]*|/\*.*?\*/', ' ', self.text, flags=re.S)
        m = re.search(r'^\s*package\s+([\w.]+)', self.nc, re.M)
        self.pkg = m.group(1) if m else ''
        self.imports = {}
        for m in re.finditer(r'^\s*import\s+(?:static\s+)?([\w.]+)(?:\s+as\s+(\w+))?\s*;?\s*$', self.nc, re.M):
            fqn, alias = m.group(1), m.group(2)
            self.imports[alias or fqn.split('.')[-1]] = fqn

    def resolve(self, t):
        """Resolve one type expression (Kotlin or Java) to a normalised string of FQNs."""
        t = t.strip()
        def one(name):
            if name in ('?', '*', 'out', 'in', 'extends', 'super'):
                return name
            head, _, rest = name.partition('.')
            if head in self.imports:
                return self.imports[head] + ('.' + rest if rest else '')
            if head and head[0].islower() and rest:
                return name
            if head in BUILTIN and not rest:
                return BUILTIN[head]
            if find_file(self.pkg + '.' + head):
                return self.pkg + '.' + name
            if head in ('Context', 'Intent', 'View'):
                return {'Context': 'android.content.Context', 'Intent': 'android.content.Intent',
                        'View': 'android.view.View'}[head]
            return '?' + name
        return re.sub(r'[A-Za-z_][\w.]*', lambda m: one(m.group(0)), t)


def split_top(s, sep=','):
    out, depth, cur = [], 0, ''
    for ch in s:
        if ch in '<([':
            depth += 1
        elif ch in '>)]':
            depth -= 1
        if ch == sep and depth == 0:
            out.append(cur)
            cur = ''
        else:
            cur += ch
    if cur.strip():
        out.append(cur)
    return out


def match_paren(s, i):
    depth = 0
    for j in range(i, len(s)):
        if s[j] == '(':
            depth += 1
        elif s[j] == ')':
            depth -= 1
            if depth == 0:
                return j
    return -1


ANN = r'((?:@[\w.:]+(?:\("[^"]*"\))?\s*)*)'


def kt_modules(path):
    s = Src(path)
    res = []
    for m in re.finditer(ANN + r'fun\s+(\w+)\s*\(', s.nc):
        anns, name = m.group(1), m.group(2)
        i = m.end() - 1
        j = match_paren(s.nc, i)
        params = []
        for p in split_top(s.nc[i + 1:j]):
            p = p.strip()
            if not p:
                continue
            q = re.search(r'@Named\("([^"]*)"\)', p)
            p2 = re.sub(r'@[\w.:]+(\("[^"]*"\))?\s*', '', p)
            pname, _, ptype = p2.partition(':')
            params.append(dict(name=pname.strip(), type=s.resolve(ptype.strip()), raw=ptype.strip(),
                               qualifier=q.group(1) if q else None))
        rest = s.nc[j + 1:j + 400]
        rm = re.match(r'\s*:\s*([^{=]+?)\s*(\{|=)', rest, re.S)
        rtype = rm.group(1).strip() if rm else None
        q = re.search(r'@Named\("([^"]*)"\)', anns)
        scope = [a for a in re.findall(r'@(\w+)', anns) if a in ('Singleton', 'ActivityScope', 'Reusable')]
        cls = None
        for cm in re.finditer(r'(?:abstract\s+)?(?:class|object)\s+(\w+)', s.nc[:m.start()]):
            cls = cm.group(1)
        res.append(dict(module=s.pkg + '.' + cls if cls else None, method=name, raw=rtype,
                        type=s.resolve(rtype) if rtype else None, qualifier=q.group(1) if q else None,
                        scope=scope, params=params, annotated='@Provides' in anns))
    return res


def java_factories(path):
    s = Src(path)
    m = re.search(r'public static ([\w.<>?, ]+?)\s+(\w+)\((\w+) (?:module|instance)\b([^)]*)\)', s.nc)
    call = re.search(r'(?:module|instance)\.(\w+)\(', s.nc)
    if not m or not call:
        return None
    return dict(factory=s.pkg + '.' + os.path.basename(path)[:-5], rtype=s.resolve(m.group(1)),
                static=m.group(2), module=s.resolve(m.group(3)), method=call.group(1))


def inject_members(fqn, seen=None):
    """@Inject fields/setters of a class and its superclasses."""
    p = find_file(fqn)
    if not p:
        return [dict(missing=fqn)]
    s = Src(p)
    out = []
    simple = fqn.split('.')[-1]
    if p.endswith('.kt'):
        for m in re.finditer(r'((?:@[\w.:]+(?:\("[^"]*"\))?\s*)+)((?:(?:lateinit|internal|public|protected|private|open|override)\s+)*)(var|val|fun)\s+(\w+)\s*(?:\(([^)]*)\))?\s*:?\s*([^=\n{]*)', s.nc):
            anns = m.group(1)
            if 'Inject' not in anns:
                continue
            q = re.search(r'@(?:field:|set:)?Named\("([^"]*)"\)', anns)
            kind = m.group(3)
            if kind == 'fun':
                ptype = m.group(5).partition(':')[2]
                out.append(dict(kind='method', name=m.group(4), type=s.resolve(ptype), raw=ptype.strip(),
                                qualifier=q.group(1) if q else None, owner=fqn))
            else:
                out.append(dict(kind='kprop', name=m.group(4), type=s.resolve(m.group(6).strip().rstrip('?')),
                                raw=m.group(6).strip(), lateinit='lateinit' in m.group(2),
                                mods=m.group(2).strip(), qualifier=q.group(1) if q else None, owner=fqn))
        sm = re.search(r'class\s+' + simple + r'\b[^{]*?\)\s*:\s*([\w.]+)\s*(?:<[^{(]*>)?\s*\(', s.nc, re.S) or \
            re.search(r'class\s+' + simple + r'\b\s*(?:<[^>]*>)?\s*:\s*([\w.]+)\s*(?:<[^{(]*>)?\s*\(', s.nc, re.S)
    else:
        for m in re.finditer(r'@Inject\s+((?:@\w+(?:\("[^"]*"\))?\s*)*)((?:public|protected|private|final|static)\s+)*([\w.<>?, \[\]]+?)\s+(\w+)\s*(;|=|\()', s.nc):
            q = re.search(r'@Named\("([^"]*)"\)', m.group(1))
            if m.group(5) == '(':
                j = match_paren(s.nc, m.end() - 1)
                ptype = ' '.join(s.nc[m.end():j].split()[:-1])
                out.append(dict(kind='method', name=m.group(4), type=s.resolve(ptype), raw=ptype,
                                qualifier=q.group(1) if q else None, owner=fqn))
            else:
                out.append(dict(kind='field', name=m.group(4), type=s.resolve(m.group(3)), raw=m.group(3),
                                qualifier=q.group(1) if q else None, owner=fqn))
        sm = re.search(r'class\s+' + simple + r'\b\s*(?:<[^{]*?>)?\s*extends\s+([\w.]+)', s.nc)
    if sm:
        sup = s.resolve(sm.group(1))
        if not sup.startswith('?') and not sup.startswith(('android', 'androidx', 'java', 'com.google')):
            sub = inject_members(sup)
            out = [x for x in sub if 'missing' not in x] + out if sub else out
            if sub and any('missing' in x for x in sub):
                out.append(dict(missing_super=sup))
    return out


def component_methods(fqn):
    p = find_file(fqn)
    s = Src(p)
    res = []
    for m in re.finditer(r'fun\s+(\w+)\s*\(([^)]*)\)\s*(?::\s*([\w.<>?]+))?', s.nc):
        name, params, ret = m.groups()
        ps = [x.partition(':')[2].strip() for x in split_top(params)]
        res.append(dict(name=name, params=[s.resolve(x) for x in ps], ret=s.resolve(ret) if ret else None))
    return res


def main():
    modules = []
    for f in sys.argv[1:] or []:
        pass
    mod_files = ['app/di/AboutModule.kt', 'app/di/AppModule.kt', 'app/di/DataSourceModule.kt',
                 'app/di/FeatureServiceModule.kt', 'app/di/SectionsModule.kt', 'app/di2/RepositoryModule.kt',
                 'app/di2/ServiceModule.kt', 'app/di4/BrivafenModule.kt', 'app/di4/CoreModule.kt',
                 'app/di4/DataSourceModule.kt', 'app/di4/FeatureModule.kt', 'app/points/di/PointsDataModule.kt',
                 'app/points/di/PointsSourceModule.kt', 'app/points/di/PointsUseCaseModule.kt']
    for f in mod_files:
        p = find_file(f[:-3].replace('/', '.'))
        modules += kt_modules(p)
    facts = []
    for d in ('app/di', 'app/di2', 'app/di4', 'app/factories', 'app/di/factories'):
        for r in ROOTS:
            dd = os.path.join(r, d)
            if os.path.isdir(dd):
                for f in sorted(os.listdir(dd)):
                    if f.endswith('Factory.java'):
                        x = java_factories(os.path.join(dd, f))
                        if x:
                            facts.append(x)
    comps = {}
    for c in ('app.di4.ActivityComponent', 'app.injection.LegacyInjector', 'app.di2.ActivityInjector',
              'app.points.di.PointsComponent', 'app.di.DeepLinkComponent', 'factories.ComponentFactory'):
        ms = component_methods(c)
        for m in ms:
            if m['params'] and m['name'].startswith('inject'):
                m['members'] = inject_members(m['params'][0])
        comps[c] = ms
    json.dump(dict(modules=modules, factories=facts, components=comps), sys.stdout, indent=1)


if __name__ == '__main__':
    main()
