#!/usr/bin/env bash
# Developer tool: compiles the whole tree (src/main/java + stubs, ignoring the exclude list) with kotlinc
# and javac directly, and lists every error; with --fixpoint it also writes the exclude list that makes
# the rest compile (a file is left out when it fails, or when what it uses was left out): $OUT/excluded-sources.txt,
# for mvn -Dexcluded.sources=… or to copy to build/excluded-sources.txt.
# Usage: build/errors.sh [--fixpoint]      Output: $OUT/errors.txt (file:line: message), $OUT/failing.txt
# Env:   OUT (default /tmp/errors-build), a build folder of its own so it can run beside `mvn verify`.
set -uo pipefail
cd "$(dirname "$0")/.."
OUT=${OUT:-/tmp/errors-build}
mkdir -p "$OUT"; : > "$OUT/none.txt"
mvn -B -q generate-sources dependency:build-classpath -Dbuild.dir="$OUT" -Dexcluded.sources="$OUT/none.txt" \
  -Dmdep.outputFile="$OUT/cp.txt" -Dmdep.includeScope=compile > "$OUT/mvn.log" 2>&1 || { cat "$OUT/mvn.log"; exit 1; }
CP="$OUT/classes:$(cat "$OUT/cp.txt")"
M2=$HOME/.m2/repository; KV=2.2.21
KOTLINC_CP=$M2/org/jetbrains/kotlin/kotlin-compiler-embeddable/$KV/kotlin-compiler-embeddable-$KV.jar:$M2/org/jetbrains/kotlin/kotlin-stdlib/$KV/kotlin-stdlib-$KV.jar:$M2/org/jetbrains/kotlin/kotlin-script-runtime/$KV/kotlin-script-runtime-$KV.jar:$M2/org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$M2/org/jetbrains/kotlin/kotlin-daemon-embeddable/$KV/kotlin-daemon-embeddable-$KV.jar:$M2/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$M2/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar:$M2/org/jetbrains/annotations/13.0/annotations-13.0.jar
SRC=$OUT/src
(cd "$SRC" && find . -name '*.kt' | sed 's#^\./##' | sort) > "$OUT/all-kt.txt"
(cd "$SRC" && find . -name '*.java' | sed 's#^\./##' | sort) > "$OUT/all-java.txt"
: > "$OUT/failing.txt"; : > "$OUT/errors.txt"
round=0
while :; do
  round=$((round+1))
  sort -u "$OUT/failing.txt" -o "$OUT/failing.txt"
  comm -23 "$OUT/all-kt.txt" "$OUT/failing.txt" > "$OUT/kt.txt"
  comm -23 "$OUT/all-java.txt" "$OUT/failing.txt" > "$OUT/java.txt"
  before=$(wc -l < "$OUT/failing.txt")
  rm -rf "$OUT/jclasses"; mkdir -p "$OUT/jclasses"
  # kotlinc writes classes only when every .kt compiles: leave failing .kt files out until it does,
  # so the Java files see the Kotlin classes that do compile
  : > "$OUT/kerr.txt"; cp "$OUT/kt.txt" "$OUT/kt-left.txt"
  while [ -s "$OUT/kt-left.txt" ]; do
    rm -rf "$OUT/kclasses"; mkdir -p "$OUT/kclasses"
    (cd "$SRC" && java -Xmx3g -cp "$KOTLINC_CP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect \
      -jvm-target 17 -nowarn -Xnullability-annotations=@android.annotation:ignore -cp "$CP" -d "$OUT/kclasses" $(cat "$OUT/kt-left.txt" "$OUT/java.txt")) > "$OUT/kotlinc.log" 2>&1
    grep -E '^[^ ]+\.kt:[0-9]+:[0-9]+: error' "$OUT/kotlinc.log" | sed "s#^$SRC/##" > "$OUT/kerr-now.txt"
    [ -s "$OUT/kerr-now.txt" ] || break
    cat "$OUT/kerr-now.txt" >> "$OUT/kerr.txt"
    sed -E 's#^([^:]+):.*#\1#' "$OUT/kerr-now.txt" | sort -u > "$OUT/kt-bad.txt"
    comm -23 "$OUT/kt-left.txt" "$OUT/kt-bad.txt" > "$OUT/kt-next.txt"; mv "$OUT/kt-next.txt" "$OUT/kt-left.txt"
  done
  [ -s "$OUT/kt-left.txt" ] || { rm -rf "$OUT/kclasses"; mkdir -p "$OUT/kclasses"; }
  sed -E 's#^([^:]+):.*#\1#' "$OUT/kerr.txt" | sort -u >> "$OUT/failing.txt"
  (cd "$SRC" && javac -nowarn -encoding UTF-8 -proc:none -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW -sourcepath "$OUT/none" \
    -cp "$OUT/kclasses:$CP" -d "$OUT/jclasses" $(cat "$OUT/java.txt")) > "$OUT/javac.log" 2>&1
  # one line an error: file:line: error: message | symbol | location
  awk '/^[^ ]+\.java:[0-9]+: error/{if(e)print e; e=$0; next} /^  (symbol|location):/{sub(/^ +/,""); e=e" | "$0; next} END{if(e)print e}' \
    "$OUT/javac.log" > "$OUT/jerr.txt"
  sed -E 's#^([^:]+):.*#\1#' "$OUT/jerr.txt" | sort -u >> "$OUT/failing.txt"
  if [ $round = 1 ]; then cat "$OUT/kerr.txt" "$OUT/jerr.txt" > "$OUT/errors.txt"; : > "$OUT/errors-by-round.txt"; fi
  cat "$OUT/kerr.txt" "$OUT/jerr.txt" | sed "s#^#$round #" >> "$OUT/errors-by-round.txt"
  sort -u "$OUT/failing.txt" -o "$OUT/failing.txt"
  after=$(wc -l < "$OUT/failing.txt")
  echo "round $round: $(wc -l < "$OUT/kerr.txt") kotlin and $(wc -l < "$OUT/jerr.txt") java errors; $after files left out"
  if [ "${1:-}" != --fixpoint ] || [ "$after" = "$before" ]; then break; fi
done
if [ "${1:-}" = --fixpoint ]; then
  # sources of src/main/java and stubs/ go into the exclude list (the generated R must compile)
  grep -vE '(^|/)R\.java$' "$OUT/failing.txt" | while read -r f; do if [ -f "src/main/java/$f" ] || [ -f "stubs/$f" ]; then echo "$f"; fi; done > "$OUT/excluded-sources.txt"
  grep -vxF -f <(sed 's#^#src/main/java/#' "$OUT/excluded-sources.txt") <(sed 's#^#src/main/java/#' "$OUT/failing.txt") | sed 's#^src/main/java/##' > "$OUT/failing-not-first-commit.txt"
  echo "excluded: $(wc -l < "$OUT/excluded-sources.txt"); failing stubs/R: $(wc -l < "$OUT/failing-not-first-commit.txt")"
fi
