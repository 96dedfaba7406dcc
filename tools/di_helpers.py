#!/usr/bin/env python3
"""Development helper: lists the in-tree field-injector helpers (Dagger MembersInjector remnants):
static void m(Target t, Dep d) that assign one field of Target. JSON on stdout."""
import re, subprocess, json, sys, os
sys.path.insert(0, os.path.dirname(__file__))
from di_graph import Src
files = subprocess.run("grep -rlE 'static void \\w+\\(\\s*(final )?[A-Z]\\w* \\w+,' src --include=*.java | grep -v Parcelable",
                       shell=True, capture_output=True, text=True).stdout.split()
out = []
for f in files:
    s = Src(f)
    cls = s.pkg + '.' + os.path.basename(f)[:-5]
    for m in re.finditer(r'static void (\w+)\(\s*(?:final )?([\w.<>]+) (\w+),\s*(?:final )?([\w.<>?, ]+?) (\w+)\)\s*\{([^}]*)\}', s.nc):
        name, tt, tn, dt, dn, body = m.groups()
        fm = re.search(re.escape(tn) + r'\.(\w+)\s*=\s*' + re.escape(dn) + r'\s*;', body)
        if not fm:
            continue
        out.append(dict(helper=cls, method=name, target=s.resolve(tt), dep=s.resolve(dt), field=fm.group(1)))
json.dump(out, sys.stdout, indent=1)
