#!/usr/bin/env python3
"""Writes the placeholder art of the app: one solid shape per PNG, in colours that tell the
images apart; a button's shape carries its word. Standard library only. Run from the repository
root: python3 tools/placeholders.py"""
import os
import re
import struct
import zlib

RES = "src/main/res"


# 5x7 capitals for the words on buttons: seven rows of five bits each.
FONT = {
    "A": (14, 17, 17, 31, 17, 17, 17), "B": (30, 17, 17, 30, 17, 17, 30), "C": (14, 17, 16, 16, 16, 17, 14),
    "D": (30, 17, 17, 17, 17, 17, 30), "E": (31, 16, 16, 30, 16, 16, 31), "F": (31, 16, 16, 30, 16, 16, 16),
    "G": (14, 17, 16, 23, 17, 17, 15), "H": (17, 17, 17, 31, 17, 17, 17), "I": (14, 4, 4, 4, 4, 4, 14),
    "K": (17, 18, 20, 24, 20, 18, 17), "L": (16, 16, 16, 16, 16, 16, 31), "M": (17, 27, 21, 21, 17, 17, 17),
    "N": (17, 25, 21, 19, 17, 17, 17), "O": (14, 17, 17, 17, 17, 17, 14), "P": (30, 17, 17, 30, 16, 16, 16),
    "R": (30, 17, 17, 30, 20, 18, 17), "S": (15, 16, 16, 14, 1, 1, 30), "T": (31, 4, 4, 4, 4, 4, 4),
    "U": (17, 17, 17, 17, 17, 17, 14), "V": (17, 17, 17, 17, 17, 10, 4), "W": (17, 17, 17, 21, 21, 21, 10),
    "Y": (17, 17, 10, 4, 4, 4, 4),
}


def png(path, w, h, shape, rgb, word="", ink=(0, 0, 0)):
    """Indexed PNG: index 0 transparent, index 1 the shape's colour, index 2 the word's, which is
    centred at 2x2 pixels a font dot."""
    scale = 2
    left = (w - (6 * len(word) - 1) * scale) // 2
    top = (h - 7 * scale) // 2

    def lettered(x, y):
        col, row = (x - left) // scale, (y - top) // scale
        if not word or x < left or y < top or row >= 7 or col >= 6 * len(word) or col % 6 == 5:
            return False
        return FONT[word[col // 6]][row] >> (4 - col % 6) & 1

    def inside(x, y):
        u, v = (x + 0.5) / w, (y + 0.5) / h
        if shape == "rect":
            return True
        if shape == "pill":
            r = h / 2
            return (x + 0.5 - min(max(x + 0.5, r), w - r)) ** 2 + (y + 0.5 - r) ** 2 <= r * r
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
    rows = b"".join(b"\0" + bytes(2 if lettered(x, y) else 1 if inside(x, y) else 0 for x in range(w))
                    for y in range(h))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    data = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 3, 0, 0, 0))
            + chunk(b"PLTE", bytes([0, 0, 0]) + bytes(rgb) + (bytes(ink) if word else b"")) + chunk(b"tRNS", b"\0")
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


def button(name, w, h, shape, rgb, word, ink):
    """A tapped image's placeholder: its shape at the view's size (2 px a dp) with its word."""
    png(f"{RES}/drawable-xhdpi/{name}.png", w, h, shape, rgb, word, ink)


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

# Day states and list controls.
icon("dayblue_done_icon", "circle", [106, 27, 154])
icon("daygreen_done_icon", "circle", [46, 125, 50])
icon("day_rest_icon_blue", "square", [21, 101, 192])
icon("day_rest_icon_green", "square", [56, 142, 60])
icon("day_rest_icon_white", "square", [255, 255, 255])
icon("right_arrow", "triangle", [158, 158, 158], 48)

# Bottom tabs: a shape per tab, grey when idle and pink when selected (see *_icon_selector.xml).
for tab, shape in [("home", "circle"), ("discover", "diamond"), ("workout", "triangle"), ("personal", "square")]:
    icon(f"tab_{tab}_off", shape, [158, 158, 158], 48)
    icon(f"tab_{tab}_on", shape, [233, 30, 99], 48)

# Buttons that show only art: a word on each; a toggle's states keep their colours (green or a
# bright colour when on, grey when off), a paired state its own word.
WHITE, DARK, GREEN, GREY = [255, 255, 255], [33, 33, 33], [46, 125, 50], [189, 189, 189]
button("shape_plan_switch", 80, 80, "circle", WHITE, "PLAN", DARK)
button("icon_home_weight", 80, 80, "rect", WHITE, "WEIGHT", DARK)
button("shape_back", 80, 80, "circle", WHITE, "BACK", DARK)
button("toggle_music_on", 80, 80, "circle", [255, 235, 59], "MUSIC", DARK)
button("toggle_music_off", 80, 80, "circle", GREY, "MUSIC", DARK)
button("toggle_voice_on", 80, 80, "circle", [128, 222, 234], "VOICE", DARK)
button("toggle_voice_off", 80, 80, "circle", GREY, "VOICE", DARK)
button("toggle_pause_on", 112, 112, "square", [251, 140, 0], "PAUSE", DARK)
button("toggle_play", 112, 112, "circle", [67, 160, 71], "PLAY", WHITE)
button("part2_back", 88, 48, "rect", WHITE, "BACK", DARK)
button("part2_stats", 88, 48, "rect", WHITE, "REPORT", DARK)
button("part2_menu", 88, 48, "rect", WHITE, "MENU", DARK)
button("shape_close", 64, 40, "rect", [229, 57, 53], "CLOSE", WHITE)
button("shape_arrow_next", 64, 40, "rect", [233, 30, 99], "MORE", WHITE)
button("shape_add", 80, 80, "circle", [233, 30, 99], "ADD", WHITE)
button("my_workout_save", 56, 56, "rect", WHITE, "SAVE", DARK)
button("my_workout_eidt", 56, 56, "rect", WHITE, "EDIT", DARK)
button("my_workout_selector", 56, 56, "circle", GREEN, "PICK", WHITE)
button("my_workout_unselector", 56, 56, "circle", GREY, "PICK", DARK)
button("my_workout_add_selector", 56, 56, "rect", GREEN, "MORE", WHITE)
button("my_workout_add", 56, 56, "rect", [117, 117, 117], "MORE", WHITE)
button("my_workout_sub_selector", 56, 56, "rect", GREEN, "LESS", WHITE)
button("my_workout_sub", 56, 56, "rect", [117, 117, 117], "LESS", WHITE)
button("switch_on", 96, 56, "pill", [67, 160, 71], "ON", WHITE)
button("switch_off", 96, 56, "pill", GREY, "OFF", DARK)
