#!/usr/bin/env bash
# Writes res/values/public.xml: pins every resource that res/ defines to the number that the
# first commit's R.java gives it, and declares every R.id, so aapt's table matches R.java.
set -eu
[ $# -gt 0 ] && mkdir -p "$1"
cd "$(dirname "$0")"
r=java/com/zaldelio/jujuxia/R.java
out=res/values/public.xml; tmp=$(mktemp)
defined=$( {
  for d in res/*/; do
    t=$(basename "$d"); t=${t%%-*}
    [ "$t" = values ] && continue
    for f in "$d"*; do [ -f "$f" ] && n=$(basename "$f") && echo "$t ${n%%.*}"; done
  done
  cat $(ls res/values*/*.xml 2>/dev/null | grep -v '/public.xml$') 2>/dev/null |
    grep -oE '<(string|color|dimen|style|attr) name="[^"]+"' | sed -E 's/<([a-z]+) name="([^"]+)"/\1 \2/'
} | sort -u)
awk -v defined="$defined" '
  BEGIN { n = split(defined, d, "\n"); for (i = 1; i <= n; i++) if (d[i] != "") want[d[i]] = 1 }
  /public static final class [a-z]+ \{/ { t = $5 }
  /public static final int [A-Za-z0-9_]+ = [0-9]+;/ { v = $7; sub(";", "", v); num[t " " $5] = v }
  END {
    for (k in num) { split(k, p, " "); if (p[1] == "id") printf "    <item type=\"id\" name=\"%s\"/>\n", p[2] }
    for (k in want) {
      split(k, p, " "); key = p[1] " " p[2]; gsub(/\./, "_", key)
      if (key in num) printf "    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", p[1], p[2], num[key]
      else print "public.sh: " k " is not in R.java" > "/dev/stderr"
    }
    for (k in num) { split(k, p, " "); if (p[1] == "id") printf "    <public type=\"id\" name=\"%s\" id=\"0x%08x\"/>\n", p[2], num[k] }
  }' "$r" | LC_ALL=C sort > "$tmp"
{ echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<!-- Written by src/main/public.sh from R.java at each build. -->'
  echo '<resources>'; cat "$tmp"; echo '</resources>'; } > "$out"
rm "$tmp"
