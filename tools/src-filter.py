#!/usr/bin/env python3
"""src-filter.py OUT EXCLUDES SRC_DIR...  copies the sources of SRC_DIRs into OUT, leaving out the paths
matched by EXCLUDES (comma-separated globs relative to a source dir), so that areas not joined yet stay out
of compilation. Files are rewritten only when changed, keeping kotlinc/javac inputs stable."""
import fnmatch, os, shutil, sys
out, excludes, srcs = sys.argv[1], [e.strip() for e in sys.argv[2].split(',') if e.strip()], sys.argv[3:]
wanted = set()
for src in srcs:
    for root, _, files in os.walk(src):
        for f in files:
            if not f.endswith(('.kt', '.java')): continue
            rel = os.path.relpath(os.path.join(root, f), src)
            if any(fnmatch.fnmatch(rel, e) for e in excludes): continue
            dst = os.path.join(out, rel)
            wanted.add(dst)
            data = open(os.path.join(root, f), 'rb').read()
            if not os.path.isfile(dst) or open(dst, 'rb').read() != data:
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                open(dst, 'wb').write(data)
for root, _, files in os.walk(out):
    for f in files:
        p = os.path.join(root, f)
        if p not in wanted: os.remove(p)
print('src-filter: %d files, %d exclude patterns' % (len(wanted), len(excludes)))
