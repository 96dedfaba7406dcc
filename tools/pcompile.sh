#!/bin/bash
# Development helper, not part of the build: compile main + pending together without moving files.
#   pcompile.sh kt    - all pending files (Kotlin and Java) through a bind mount; shows kotlinc errors
#   pcompile.sh java  - only pending *.java copied in (pending Kotlin left out); shows javac errors
#                       (errors naming pending Kotlin classes are noise in this mode)
# Errors go to target/perr.txt as  <path under src/.../java>:<line>:<col> message  (pending paths as src/pending/java/...)
# Run from the root of your worktree. NEVER rm -rf src/main/java/zz_pending (it is the pending tree itself): umount it.
set -u
mode=${1:-kt}
export MAVEN_OPTS=${MAVEN_OPTS:--Xmx3g}
mountpoint -q src/main/java/zz_pending && umount src/main/java/zz_pending
rm -rf src/main/java/zz_pj; rmdir src/main/java/zz_pending 2>/dev/null
grep -qx 'src/main/java/zz_pending' "$(git rev-parse --git-common-dir)/info/exclude" || echo 'src/main/java/zz_pending' >> "$(git rev-parse --git-common-dir)/info/exclude"
grep -qx 'src/main/java/zz_pj' "$(git rev-parse --git-common-dir)/info/exclude" || echo 'src/main/java/zz_pj' >> "$(git rev-parse --git-common-dir)/info/exclude"
if [ "$mode" = kt ]; then
  mkdir -p src/main/java/zz_pending && mount --bind src/pending/java src/main/java/zz_pending
else
  (cd src/pending/java && find . -name '*.java' | while read f; do mkdir -p ../../main/java/zz_pj/$(dirname $f); cp $f ../../main/java/zz_pj/$f; done)
fi
mkdir -p target
mvn -o -q compile > target/pcompile.log 2>&1; rc=$?
mountpoint -q src/main/java/zz_pending && umount src/main/java/zz_pending; rmdir src/main/java/zz_pending 2>/dev/null
rm -rf src/main/java/zz_pj
here=$(pwd)
{ grep -aE 'ERROR.*file:///' target/pcompile.log | sed "s|.*file://$here/||; s|^src/main/java/zz_pending/|src/pending/java/|" | sed -E 's|^([^ ]+\.kt):([0-9]+):([0-9]+) |\1:\2:\3 |';
  grep -aE '^\S*ERROR\S* /' target/pcompile.log | sed "s|^\S* $here/||; s|^src/main/java/zz_pj/|src/pending/java/|" | sed -E 's|\.java:\[([0-9]+),([0-9]+)\] |.java:\1:\2 |'; } | sort -u > target/perr.txt
# javac: add the symbol lines to each error
grep -a -A2 -E '^\S*ERROR\S* /' target/pcompile.log | sed "s|$here/||; s|src/main/java/zz_pj/|src/pending/java/|" > target/perr_javac_full.txt
echo "mode=$mode rc=$rc errors=$(wc -l < target/perr.txt) files=$(cut -d: -f1 target/perr.txt | sort -u | wc -l)  (target/perr.txt, javac detail: target/perr_javac_full.txt)"
