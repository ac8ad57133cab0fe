#!/bin/bash
# Runs the pearl developer harnesses (their main methods) on the files of this folder.
# They read fixed Windows names such as c:\rep.pearl; on Linux such a name is a plain file name in
# the working directory, so the files are copied under those names into a scratch folder.
# Usage: CP=<002 classes and dependencies> bash run.sh [workdir]
set -e
H=$(cd "$(dirname "$0")" && pwd)
W=${1:-/tmp/pearl-harness}
# entries of CP relative to the calling folder stay valid after the cd below
CP=$(echo "$CP" | sed "s#\(^\|:\)\([^/:]\)#\1$PWD/\2#g")
mkdir -p "$W" && cd "$W"
cp "$H/rep.pearl" 'c:\rep.pearl'
cp "$H/mapping.xml" 'c:\mapping.xml'
for n in test.xml aspect.pearl cl.xml ds.xml; do cp "$H/rep.xml" "c:\\$n"; done
for c in pearl.parser.Parser pearl.parser.DomBuilder pearl.parser.AbstractFieldProcessor \
	pearl.parser.ConstConditionProcessor pearl.parser.DetailWhenSemanticRule pearl.parser.AspectSemanticRule \
	pearl.parser.ColumnSemanticRules pearl.parser.DataSeriesSemanticRules pearl.PearlFactory \
	expert.experts.pearl.HandlerFactory; do
	echo "== $c"
	java -cp "$CP" nl.cyrofen.datamining.$c
done
