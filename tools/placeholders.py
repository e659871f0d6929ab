#!/usr/bin/env python3
"""Writes the placeholder art of the app: one solid shape per PNG, in colours that tell the
images apart. Standard library only. Run from the repository root: python3 tools/placeholders.py"""
import os
import re
import struct
import zlib

RES = "src/main/res"


def png(path, w, h, shape, rgb):
    """Two-colour indexed PNG: index 0 transparent, index 1 the shape's colour."""
    def inside(x, y):
        u, v = (x + 0.5) / w, (y + 0.5) / h
        if shape == "rect":
            return True
        if shape == "circle":
            return (u - .5) ** 2 + (v - .5) ** 2 <= .2025
        if shape == "square":
            return .12 <= u <= .88 and .12 <= v <= .88
        if shape == "diamond":
            return abs(u - .5) + abs(v - .5) <= .42
        if shape == "triangle":
            return .1 <= v <= .9 and abs(u - .5) <= (v - .1) * .5
        if shape == "bar":
            return .3 <= v <= .7 and .1 <= u <= .9
        raise ValueError(shape)
    rows = b"".join(b"\0" + bytes(1 if inside(x, y) else 0 for x in range(w)) for y in range(h))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    data = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 3, 0, 0, 0))
            + chunk(b"PLTE", bytes([0, 0, 0]) + bytes(rgb)) + chunk(b"tRNS", b"\0")
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)


def hue(i, n, light=0.45):
    """An evenly spread colour for item i of n, dark enough for white text on it."""
    import colorsys
    return [int(c * 255) for c in colorsys.hls_to_rgb((i % n) / n, light, 0.65)]


def icon(name, shape, rgb, size=96):
    png(f"{RES}/drawable-xhdpi/{name}.png", size, size, shape, rgb)


def picture(name, rgb, w=360, h=180):
    png(f"{RES}/drawable-xhdpi/{name}.png", w, h, "rect", rgb)


# Exercise frames: one colour per exercise, one shape per frame; the muscle pictures likewise.
src = open("src/main/java/slim/women/exercise/workout/action/WorkoutAction.java").read()
frames = sorted(set(re.findall(r"R\.drawable\.(action_\d+_\d+)", src)))
for f in frames:
    n, k = map(int, f.split("_")[1:])
    icon(f, ["circle", "square", "triangle", "diamond"][k - 1], hue(n, 90))
for n in range(56):
    icon(f"muscle_{n}", "diamond", hue(n * 7, 56, 0.55))

# Course, banner and part pictures: white titles are drawn on them, so they are dark.
courses = ["abs_workout", "abs_workout_intermediate2", "abs_workout_advanced1", "core_workout",
           "leg_workout", "leg_workout_intermediate1", "leg_workout_intermediate2", "leg_workout_advance1",
           "arm_workout", "arm_workout_intermediate1", "arm_workout_advanced1", "butt_workout",
           "buttock_intermediate1", "buttock_workout_advanced1", "warmup_workout", "yoga_workout",
           "yoga_workout_intermediate1", "waist_workout", "waist_workout_intermediate1",
           "waist_workout_advanced1", "back_workout", "back_workout_intermediate1", "back_workout_advanced1"]
courses += [f"discover_{p}_banner_{i}" for p in ("abs", "leg", "yoga") for i in (1, 2, 3)]
for i, name in enumerate(courses):
    picture(name, hue(i * 5, len(courses), 0.35))
for i in (1, 2, 3):
    png(f"{RES}/mipmap-xhdpi/banner_{i}.png", 360, 180, "rect", hue(i * 2, 7, 0.33))
for i, p in enumerate(["abs", "arm", "back", "chest", "glute", "leg", "waist", "yoga"]):
    icon(f"library_{p}", "square", hue(i, 8))
for i, p in enumerate(["abs", "arm", "back", "buttock", "fullbody", "leg", "yoga"]):
    icon(f"icon_custom_{p}", "circle", hue(i, 7))
for i, p in enumerate(["seven_min", "warmup", "yoga", "office"]):
    icon(f"discover_top_role_{p}", "circle", hue(i, 4, 0.75), 192)
icon("banner_role1", "circle", [255, 224, 178], 192)
icon("icon_home_weight", "square", [255, 255, 255])

# Day states and list controls.
icon("dayblue_done_icon", "circle", [106, 27, 154])
icon("daygreen_done_icon", "circle", [46, 125, 50])
icon("day_rest_icon_blue", "square", [21, 101, 192])
icon("day_rest_icon_green", "square", [56, 142, 60])
icon("day_rest_icon_white", "square", [255, 255, 255])
icon("right_arrow", "triangle", [158, 158, 158], 48)
icon("my_workout_selector", "circle", [46, 125, 50], 48)
icon("my_workout_unselector", "circle", [189, 189, 189], 48)
icon("my_workout_add_selector", "triangle", [46, 125, 50], 48)
icon("my_workout_add", "triangle", [117, 117, 117], 48)
icon("my_workout_sub_selector", "bar", [46, 125, 50], 48)
icon("my_workout_sub", "bar", [117, 117, 117], 48)
icon("my_workout_save", "square", [255, 255, 255], 48)
icon("my_workout_eidt", "diamond", [255, 255, 255], 48)

# Bottom tabs: a shape per tab, grey when idle and pink when selected (see *_icon_selector.xml).
for tab, shape in [("home", "circle"), ("discover", "diamond"), ("workout", "triangle"), ("personal", "square")]:
    icon(f"tab_{tab}_off", shape, [158, 158, 158], 48)
    icon(f"tab_{tab}_on", shape, [233, 30, 99], 48)
