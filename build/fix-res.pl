#!/usr/bin/perl
# find RES_DIRS -name '*.xml' -print0 | fix-res.pl FW_ATTRS_FILE
# Rewrites AAR resources (compiled for aapt2 / API 34) so Debian's aapt v1 + API 29 framework-res accepts them.
# Core Perl only (no modules).
use strict; use warnings;
my $fwfile = shift;
open my $fh, '<', $fwfile or die "$fwfile: $!"; my %fw = map { chomp; ($_ => 1) } <$fh>; close $fh;
my @files = do { local $/ = "\0"; map { chomp; $_ } <STDIN> };
my (%text, %macro);
for my $f (@files) {
  open my $h, '<', $f or die "$f: $!"; local $/; $text{$f} = <$h>; close $h;
  $macro{$1} = $2 while $text{$f} =~ m{<macro name="([^"]+)">([^<]*)</macro>}g;
}
for my $f (@files) {
  my $t = $text{$f}; my $o = $t;
  # 1. <macro> (aapt2-only): inline every @macro/x reference, drop the definitions
  $t =~ s{[ \t]*<macro name="[^"]+">[^<]*</macro>\n?}{}g;
  1 while $t =~ s{\@macro/([A-Za-z0-9_.]+)}{defined $macro{$1} ? $macro{$1} : die "$f: unknown macro $1\n"}ge;
  # 2. <id name="x"/> (aapt2 syntax) -> <item type="id" name="x"/>
  $t =~ s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  # 3. <dimen>30%</dimen>: aapt v1 accepts fractions only as <item type="dimen">
  $t =~ s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item name="$1" type="dimen">$2</item>}g;
  # 4. android: attrs inside declare-styleable: no format= redefinition (constraintlayout);
  #    attrs unknown to API 29 (core's android:lStar) become local attr android_X, which keeps the
  #    R.styleable.<Name>_android_X field the library code reads.
  $t =~ s{<attr\s+(?:format="[^"]*"\s+)?name="android:([A-Za-z0-9_]+)"(?:\s+format="[^"]*")?\s*/>}
         {$fw{$1} ? qq(<attr name="android:$1"/>) : qq(<attr format="float|integer|reference|color|dimension|string|boolean" name="android_$1"/>)}ge;
  # 5. layouts that reference an id before the element declaring it: @id/x -> @+id/x
  $t =~ s{"\@id/}{"\@+id/}g if $f =~ m{/layout[^/]*/[^/]+\.xml$};
  if ($t ne $o) { open my $w, '>', $f or die "$f: $!"; print $w $t; close $w; }
}
