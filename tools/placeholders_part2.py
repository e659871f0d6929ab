#!/usr/bin/env python3
"""Writes the placeholder art and tick sounds of resources part 2 (plain python3; lame for mp3).

Each image is one solid shape; each sound is a short plain sine tone.
Run from the repository root: python3 tools/placeholders_part2.py
"""
import math, os, shutil, struct, subprocess, tempfile, wave, zlib

RES = 'src/main/res/drawable'
ASSETS = 'src/main/assets/sound'


def png(name, w, h, rgba, shape='rect'):
    """shape: rect, circle (centred disc) or pill (rounded ends); the rest is transparent."""
    rows = []
    r = min(w, h) / 2.0
    for y in range(h):
        row = bytearray([0])
        for x in range(w):
            cx, cy = x + 0.5, y + 0.5
            if shape == 'circle':
                inside = (cx - w / 2.0) ** 2 + (cy - h / 2.0) ** 2 <= r * r
            elif shape == 'pill':
                nx = min(max(cx, r), w - r)
                inside = (cx - nx) ** 2 + (cy - h / 2.0) ** 2 <= r * r
            else:
                inside = True
            row += bytes(rgba) if inside else b'\0\0\0\0'
        rows.append(bytes(row))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b''))
    with open(os.path.join(RES, name + '.png'), 'wb') as f:
        f.write(data)


def tone(name, hz, seconds):
    rate = 22050
    n = int(rate * seconds)
    frames = b''.join(struct.pack('<h', int(12000 * math.sin(2 * math.pi * hz * i / rate)
                                            * min(1.0, (n - i) / (rate * 0.02))))
                      for i in range(n))
    tmp = tempfile.mkdtemp()
    wav = os.path.join(tmp, name + '.wav')
    with wave.open(wav, 'wb') as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(rate)
        w.writeframes(frames)
    subprocess.check_call(['lame', '--quiet', '-m', 'm', '-b', '32', wav,
                           os.path.join(ASSETS, name + '.mp3')])
    shutil.rmtree(tmp)


os.makedirs(RES, exist_ok=True)
os.makedirs(ASSETS, exist_ok=True)
# images the code sets with setImageResource or decodes (banners, icons)
png('challenge_plank_banner', 160, 60, (0xE9, 0x1E, 0x63, 255))
png('challenge_squat_banner', 160, 60, (0x3F, 0x51, 0xB5, 255))
png('challenge_pushup_banner', 160, 60, (0x00, 0x96, 0x88, 255))
png('reminder_banner_daily_workout', 160, 60, (0xE9, 0x1E, 0x63, 255))
png('reminder_banner_drink_water', 160, 60, (0x1E, 0x88, 0xE5, 255))
png('reminder_banner_morning_warmup', 160, 60, (0xFF, 0x98, 0x00, 255))
png('reminder_icon_daily_workout', 48, 48, (0xE9, 0x1E, 0x63, 255), 'circle')
png('reminder_icon_drink_water', 48, 48, (0x1E, 0x88, 0xE5, 255), 'circle')
png('reminder_icon_morning_warmup', 48, 48, (0xFF, 0x98, 0x00, 255), 'circle')
# notification small icons: white on transparent, as the status bar uses only the alpha
for icon in ('step_notification_small_icon', 'water_notification_small_icon',
             'water_reminder_small_icon', 'workout_notification_icon'):
    png(icon, 24, 24, (255, 255, 255, 255), 'circle')
tone('break_tick', 880, 0.12)
tone('exercise_tick', 660, 0.08)
