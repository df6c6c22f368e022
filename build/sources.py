#!/usr/bin/env python3
"""Source set of the build: src/main/java and stubs/ less the files that the pom leaves out.

env SRC_DIRS (space separated), OUT (folder of symlinks that kotlinc and javac compile),
EXCLUDED (glob patterns relative to a source dir, whitespace separated; '**' spans folders).
"""
import fnmatch, os, shutil

env = os.environ
out = env['OUT']
patterns = env.get('EXCLUDED', '').split()
shutil.rmtree(out, ignore_errors=True)
n = 0
for src in env['SRC_DIRS'].split():
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src)
            if not f.endswith(('.kt', '.java')) or any(fnmatch.fnmatch(rel, p) for p in patterns):
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(os.path.abspath(os.path.join(root, f)), dest)
            n += 1
print('sources: %d files in the build' % n)
