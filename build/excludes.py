#!/usr/bin/env python3
"""Maintainer's tool that writes the compiler excludes of pom.xml (run after `mvn generate-sources`, which
fetches the support library AARs). Compiles every main source (tracked and new, no A.2.java pieces) and leaves out, file by file, what
does not compile, until the rest compiles. Then the same for src/test/java against the result.
usage: build/excludes.py OUT_DIR [--pom TARGET_POM [--builddir DIR]]
  writes OUT_DIR/excl_main.txt, OUT_DIR/excl_test.txt, OUT_DIR/patterns_main.txt, OUT_DIR/errors-*.log;
  with --pom, writes a copy of pom.xml with those excludes to TARGET_POM (build.dir set to --builddir)."""
import subprocess, re, os, sys
ROOT = os.environ.get('ROOT', os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
os.chdir(ROOT)
out = sys.argv[1]; os.makedirs(out, exist_ok=True)
args = sys.argv[2:]
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True)
shutil_dir = os.path.join(out, 'aar-classes')
subprocess.run(['bash', 'build/unpack-aars.sh', 'target/aar/main', shutil_dir], check=True)
CP = shutil_dir + ':' + open('target/cp.txt').read().strip()

def files(globs):
    r = subprocess.run(['git', 'ls-files', '-co', '--exclude-standard'] + globs, capture_output=True, text=True).stdout.split()
    return sorted({f for f in r if f.endswith('.java') and not re.search(r'\.[0-9]+\.java$', f) and os.path.isfile(f)})

def javac(srcs, cp, cls, log):
    import shutil
    shutil.rmtree(cls, ignore_errors=True); os.makedirs(cls)
    lst = os.path.join(out, 'srcs.txt'); open(lst, 'w').write('\n'.join(srcs) + '\n')
    with open(log, 'w') as f:
        subprocess.run(['javac', '-J-Xmx7g', '-nowarn', '-proc:none', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8',
                        '--release', '17', '-d', cls, '-cp', cp, '@' + lst], stdout=f, stderr=subprocess.STDOUT)
    bad = set()
    for l in open(log, errors='replace'):
        m = re.match(r'^(\S+?\.java):\d+: error', l)
        if m: bad.add(m.group(1))
    return bad

def fix(allf, cp, cls, tag, gen=()):
    excl = set()
    for it in range(80):
        cur = [f for f in allf if f not in excl]
        bad = javac(cur + list(gen), cp, cls, os.path.join(out, 'errors-%s-%d.log' % (tag, it)))
        if not bad: break
        bad &= set(allf)
        if not bad: break
        excl |= bad
    return excl, cur

main = files(['src/main/java', 'stubs'])
# Sources that the build generates (the camera library's R classes) are compiled with the main ones.
gen = sorted(os.path.join(d, f) for d, _, fs in os.walk('target/generated-sources') for f in fs if f.endswith('.java'))
# A$B.java beside an A.java that nests B is a second copy of that nested class: it stays out.
dups = set()
for f in main:
    m = re.match(r'(.*/)([^/$]+)\$([^/$]+)\.java$', f)
    if m and os.path.isfile(m.group(1) + m.group(2) + '.java'):
        if re.search(r'\b(class|interface|enum)\s+' + re.escape(m.group(3)) + r'\b', open(m.group(1) + m.group(2) + '.java', errors='replace').read()):
            dups.add(f)
# editcover/EditCoverActivity copies the built filemanager/EditCoverActivity and reads its layout otherwise: it stays
# out with the classes that only it uses (README, reason 1), although they compile.
EDITCOVER_COPY = ('EditCoverActivity CoverGridAdapter CoverItemHolder CropResultListener EditCoverAdapter EditCoverHolder '
                  'ExpanderClickListener ExpanderToggleListener GridLayoutChangeListener ScaleResetRunnable '
                  'ThumbnailCoverAdapter ThumbnailCoverHolder').split()
dups |= {f for f in main if '/ui/filemanager/editcover/' in f and os.path.basename(f)[:-5] in EDITCOVER_COPY}
open(os.path.join(out, 'dups.txt'), 'w').write(''.join(f + '\n' for f in sorted(dups)))
excl, cur = fix([f for f in main if f not in dups], CP, os.path.join(out, 'classes'), 'main', gen)
excl |= dups
open(os.path.join(out, 'excl_main.txt'), 'w').write(''.join(f + '\n' for f in sorted(excl)))
tests = files(['src/test/java'])
texcl = set()
if tests:
    texcl, _ = fix(tests, os.path.join(out, 'classes') + ':' + CP, os.path.join(out, 'test-classes'), 'test')
open(os.path.join(out, 'excl_test.txt'), 'w').write(''.join(f + '\n' for f in sorted(texcl)))

def patterns(allf, ex, prefix_re):
    rel = lambda f: re.sub(prefix_re, '', f)
    allrel = [rel(f) for f in allf]; exr = {rel(f) for f in ex}
    dirs = {}
    for f in allrel:
        d = os.path.dirname(f)
        while d:
            dirs.setdefault(d, []).append(f); d = os.path.dirname(d)
    pat, covered = [], []
    for d in sorted(dirs, key=lambda x: x.count('/')):
        if any(d.startswith(c + '/') for c in covered): continue
        if all(f in exr for f in dirs[d]): pat.append(d + '/**'); covered.append(d)
    for f in sorted(exr):
        if not any(f.startswith(c + '/') for c in covered): pat.append(f)
    return pat

pm = patterns(main, excl, r'^(src/main/java|stubs)/')
pt = patterns(tests, texcl, r'^src/test/java/')
open(os.path.join(out, 'patterns_main.txt'), 'w').write('\n'.join(pm) + '\n')
print('main: %d of %d compile; tests: %d of %d compile' % (len(cur), len(main), len(tests) - len(texcl), len(tests)))
if '--pom' in args:
    target = args[args.index('--pom') + 1]
    s = open('pom.xml').read()
    ex = ''.join('            <exclude>%s</exclude>\n' % p for p in pm)
    s = re.sub(r'(<!-- EXCLUDES-BEGIN[^\n]*\n)(.*?)(            <!-- EXCLUDES-END)', lambda m: m.group(1) + ex + m.group(3), s, flags=re.S)
    tx = ''.join('            <testExclude>%s</testExclude>\n' % p for p in pt)
    s = re.sub(r'(<!-- TEST-EXCLUDES-BEGIN[^\n]*\n)(.*?)(            <!-- TEST-EXCLUDES-END)', lambda m: m.group(1) + tx + m.group(3), s, flags=re.S)
    if '--builddir' in args:
        s = s.replace('<build.dir>${project.basedir}/target</build.dir>', '<build.dir>%s</build.dir>' % args[args.index('--builddir') + 1])
    open(target, 'w').write(s)
