#!/usr/bin/env python3
"""Copies the resource folder and pins each resource that exists to the id that R.java gives it.

Usage: public_xml.py R.java RES_DIR OUT_DIR
Writes OUT_DIR/values/public.xml (a <public> entry for every R field whose resource the folder defines)
and OUT_DIR/values/generated_ids.xml (every R.id that no values file declares), so that aapt gives each
resource the number that the code was compiled with.
"""
import os, re, shutil, sys
from xml.sax.saxutils import quoteattr

r_java, res, out = sys.argv[1:4]
ids = {}
kind = None
for line in open(r_java, encoding='utf-8'):
    m = re.search(r'class\s+(\w+)', line)
    if m and 'final class R' not in line:
        kind = m.group(1); ids.setdefault(kind, {}); continue
    m = re.search(r'int\s+(\w+)\s*=\s*(-?(?:0x[0-9a-fA-F]+|\d+))\s*;', line)
    if m and kind:
        ids[kind][m.group(1)] = int(m.group(2), 0)

shutil.rmtree(out, ignore_errors=True)
shutil.copytree(res, out)
os.makedirs(os.path.join(out, 'values'), exist_ok=True)

found = {}  # (type, R name) -> resource name
values_tag = {'string-array': 'array', 'integer-array': 'array', 'array': 'array'}
for d in sorted(os.listdir(out)):
    base = d.split('-')[0]
    path = os.path.join(out, d)
    if base != 'values':
        for f in os.listdir(path):
            name = f.split('.')[0]
            found[(base, name)] = name
        continue
    for f in os.listdir(path):
        text = open(os.path.join(path, f), encoding='utf-8').read()
        for m in re.finditer(r'<([\w-]+)\s+([^>]*?)/?>', text):
            tag, attrs = m.group(1), m.group(2)
            n = re.search(r'\bname="([^"]+)"', attrs)
            if not n or tag in ('declare-styleable', 'public', 'resources', 'enum', 'flag'):
                continue
            if tag == 'item':
                t = re.search(r'\btype="([^"]+)"', attrs)
                if not t:
                    continue
                typ = t.group(1)
            else:
                typ = values_tag.get(tag, tag)
            found[(typ, n.group(1).replace(':', '_'))] = n.group(1)

norm = {(t, n.replace('.', '_')): real for (t, n), real in found.items()}
lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
extra_ids = []
taken = set()
for typ, fields in ids.items():
    for name, value in fields.items():
        if value in taken:  # a second name for one id: the first name stands for the resource
            print('public_xml: R.%s.%s repeats the id 0x%08x' % (typ, name, value), file=sys.stderr)
            continue
        taken.add(value)
        real = norm.get((typ, name))
        if typ == 'id' and real is None:
            real = name
            extra_ids.append(name)
        if real is not None:
            lines.append('  <public type="%s" name=%s id="0x%08x"/>' % (typ, quoteattr(real), value & 0xffffffff))
lines.append('</resources>')
open(os.path.join(out, 'values', 'public.xml'), 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
with open(os.path.join(out, 'values', 'generated_ids.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in extra_ids:
        f.write('  <item type="id" name="%s"/>\n' % name)
    f.write('</resources>\n')
