#!/usr/bin/env python3
"""Writes the manifest that the tests load: src/main/AndroidManifest.xml less the components whose class
the build leaves out (see README, 'Left out of the build'), so that what compiles runs.

Usage: manifest.py SRC_MANIFEST CLASSES_DIR OUT_MANIFEST
The components dropped are listed in OUT_MANIFEST's folder, manifest-left-out.txt."""
import os, sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
ET.register_namespace('android', A[1:-1])
ET.register_namespace('tools', 'http://schemas.android.com/tools')
src, classes, out = sys.argv[1:4]
tree = ET.parse(src)
root = tree.getroot()
package = root.get('package')

def compiled(name):
    if name.startswith('.'):
        name = package + name
    elif '.' not in name:
        name = package + '.' + name
    return os.path.isfile(os.path.join(classes, name.replace('.', '/') + '.class'))

dropped = []
app = root.find('application')
if app is not None:
    if app.get(A + 'name') and not compiled(app.get(A + 'name')):
        dropped.append(app.get(A + 'name'))
        del app.attrib[A + 'name']
    for tag in ('activity', 'activity-alias', 'service', 'receiver', 'provider'):
        for e in app.findall(tag):
            name = e.get(A + 'targetActivity') if tag == 'activity-alias' else e.get(A + 'name')
            if name and not compiled(name):
                dropped.append(name)
                app.remove(e)
tree.write(out, encoding='utf-8', xml_declaration=True)
with open(os.path.join(os.path.dirname(out), 'manifest-left-out.txt'), 'w') as f:
    f.write(''.join(n + '\n' for n in dropped))
