#!/usr/bin/env python3
"""Swap resource types 0x01 and 0x04 of package 0x7f after `aapt package` (run by android-res.sh).

Debian's aapt (v1) always gives `attr` the first type id; the code's numbers want anim = 0x01 and
attr = 0x04. The app declares anim at 0x7f04.... and attr at 0x7f01.... (<public>), so swapping the two
type ids everywhere gives the code's numbers and leaves every other id as it is.
Usage: swap-res-types.py resources.ap_ R.java
Rewrites, in the .ap_: resources.arsc (type-string pool, typeSpec/type chunk ids and their order,
every reference/attribute value, bag parent and bag key) and every compiled XML (resource map, typed
values of attributes and CDATA); and the 0x7f01..../0x7f04.... literals of the app's R.java.
"""
import re
import struct
import sys
import zipfile

PKG, A, B = 0x7F, 0x01, 0x04
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def swap_type(t):
    return B if t == A else A if t == B else t


def swap_id(rid):
    if rid >> 24 == PKG:
        t = (rid >> 16) & 0xFF
        if t in (A, B):
            return (rid & 0xFF00FFFF) | (swap_type(t) << 16)
    return rid


def fix_id(buf, off):
    struct.pack_into('<I', buf, off, swap_id(struct.unpack_from('<I', buf, off)[0]))


def fix_value(buf, off):
    """Res_value at off: size u16, res0 u8, dataType u8, data u32."""
    if buf[off + 3] in REF_TYPES:
        fix_id(buf, off + 4)


def chunk(buf, off):
    return struct.unpack_from('<HHI', buf, off)  # type, headerSize, size


def fix_type_chunk(buf, off):
    _, hsize, _ = chunk(buf, off)
    assert buf[off + 9] == 0, 'sparse type chunk'  # aapt v1 writes a dense offset table
    count, start = struct.unpack_from('<II', buf, off + 12)
    for i in range(count):
        eo = struct.unpack_from('<I', buf, off + hsize + 4 * i)[0]
        if eo == 0xFFFFFFFF:
            continue
        e = off + start + eo
        esize, eflags = struct.unpack_from('<HH', buf, e)
        if eflags & 0x0001:  # complex: ResTable_map_entry + ResTable_map[count]
            fix_id(buf, e + 8)  # parent
            n = struct.unpack_from('<I', buf, e + 12)[0]
            m = e + esize
            for _ in range(n):
                fix_id(buf, m)  # key
                fix_value(buf, m + 4)
                m += 12
        else:
            fix_value(buf, e + esize)


def fix_arsc(data):
    buf = bytearray(data)
    _, hsize, total = chunk(buf, 0)
    off = hsize
    while off < total:
        ctype, chsize, csize = chunk(buf, off)
        if ctype == 0x0200 and struct.unpack_from('<I', buf, off + 8)[0] == PKG:
            fix_package(buf, off)
        off += csize
    return bytes(buf)


def fix_package(buf, pkg):
    _, phsize, psize = chunk(buf, pkg)
    type_strings = pkg + struct.unpack_from('<I', buf, pkg + 8 + 4 + 256)[0]
    # type-string pool: entry i names type i+1; swap entries A-1 and B-1, it is no longer sorted
    _, shsize, _ = chunk(buf, type_strings)
    flags_off = type_strings + 16
    struct.pack_into('<I', buf, flags_off, struct.unpack_from('<I', buf, flags_off)[0] & ~1)
    ia, ib = type_strings + shsize + 4 * (A - 1), type_strings + shsize + 4 * (B - 1)
    sa, sb = struct.unpack_from('<I', buf, ia)[0], struct.unpack_from('<I', buf, ib)[0]
    struct.pack_into('<I', buf, ia, sb)
    struct.pack_into('<I', buf, ib, sa)
    # children: the two string pools, then typeSpec/type chunks (grouped by type id), maybe others
    off, end = pkg + phsize, pkg + psize
    head, groups, tail = [], {}, []
    while off < end:
        ctype, _, csize = chunk(buf, off)
        if ctype in (0x0201, 0x0202):
            tid = swap_type(buf[off + 8])
            buf[off + 8] = tid
            if ctype == 0x0201:
                fix_type_chunk(buf, off)
            groups.setdefault(tid, []).append(bytes(buf[off:off + csize]))
        elif groups:
            tail.append(bytes(buf[off:off + csize]))
        else:
            head.append(bytes(buf[off:off + csize]))
        off += csize
    body = b''.join(head) + b''.join(b''.join(groups[t]) for t in sorted(groups)) + b''.join(tail)
    assert len(body) == end - pkg - phsize
    buf[pkg + phsize:end] = body


def fix_xml(data):
    buf = bytearray(data)
    _, hsize, total = chunk(buf, 0)
    off = hsize
    while off < total:
        ctype, chsize, csize = chunk(buf, off)
        if ctype == 0x0180:  # resource map
            for p in range(off + chsize, off + csize, 4):
                fix_id(buf, p)
        elif ctype == 0x0102:  # start element: ResXMLTree_attrExt after the 16-byte node header
            ext = off + chsize
            astart, asize, acount = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(acount):
                fix_value(buf, ext + astart + i * asize + 12)
        elif ctype == 0x0104:  # CDATA: data u32, then its typed value
            fix_value(buf, off + chsize + 4)
        off += csize
    return bytes(buf)


def is_compiled_xml(data):
    return len(data) >= 8 and struct.unpack_from('<HH', data, 0) == (0x0003, 8)


def fix_apk(path):
    with zipfile.ZipFile(path) as z:
        entries = [(info, z.read(info)) for info in z.infolist()]
    with zipfile.ZipFile(path, 'w') as z:
        for info, data in entries:
            if info.filename == 'resources.arsc':
                data = fix_arsc(data)
            elif (info.filename == 'AndroidManifest.xml' or info.filename.startswith('res/')) \
                    and is_compiled_xml(data):
                data = fix_xml(data)
            z.writestr(info, data)


def fix_r_java(path):
    with open(path, encoding='utf-8') as f:
        text = f.read()
    swap = {'%02x' % A: '%02x' % B, '%02x' % B: '%02x' % A}
    text = re.sub(r'0x%02x(%02x|%02x)([0-9a-fA-F]{4})\b' % (PKG, A, B),
                  lambda m: '0x%02x%s%s' % (PKG, swap[m.group(1)], m.group(2)), text)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


if __name__ == '__main__':
    fix_apk(sys.argv[1])
    fix_r_java(sys.argv[2])
