/*
 * Wraps an androidplot chart in a FrameLayout whose kind and styling come from XML attributes.
 * Each constructor runs init, which swaps in a context from the application, reads the attributes
 * in parseAttr and then lets defineChartAttr add either an XYPlot or a PieChart child with shared
 * padding and border width. Callers pass rows to setData, which clears the plot, turns map rows
 * into the parallel yValues and xLabels lists through fillXYPlotData, and builds a series or pie
 * segments with formatters that match chartType. setXLabels and getSeries change the plot only
 * when the child is an XYPlot.
 */
package com.androidplot;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.androidplot.pie.PieChart;
import com.androidplot.pie.PieRenderer;
import com.androidplot.pie.Segment;
import com.androidplot.pie.SegmentFormatter;
import com.androidplot.ui.DynamicTableModel;
import com.teldavo.utils.AttrUtils;
import com.androidplot.util.PixelUtils;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.CatmullRomInterpolator;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepFormatter;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.XYSeriesFormatter;
import com.renmetra.lib.baseapp.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class MyChart extends FrameLayout {
    /**
     * Chart kinds with the numeric codes read from the chartType XML attribute; XY carries -1 and
     * is the fallback kind.
     */
    public enum ChartType {
        XY(-1), BAR(0), PIE(1), ScatterPlot(2), CurvedScatterPlot(3), SteppedScatterPlot(4), GradientScatterPlot(5), DonutChart(6);
        int num;

        ChartType(int num) {
            this.num = num;
        }

        /**
         * Any code outside 0 to 6 yields XY, so both -1 and 9 give XY.
         */
        public static ChartType getChartType(int i) {
            switch (i) {
                case 0:
                    return BAR;
                case 1:
                    return PIE;
                case 2:
                    return ScatterPlot;
                case 3:
                    return CurvedScatterPlot;
                case 4:
                    return SteppedScatterPlot;
                case 5:
                    return GradientScatterPlot;
                case 6:
                    return DonutChart;
            }
            return XY;
        }
    }

    /**
     * Sentinel meaning an attribute was not set. It is used for colors and also for the two label
     * counts, so an explicit value of -11 is treated as unset.
     */
    protected final int DEFAULT_COLOR_VALUE = -11;
    protected static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";
    Plot plot;
    /**
     * yValues and xLabels are parallel lists filled by fillXYPlotData; index i in each belongs to
     * the same input row.
     */
    protected List<Number> yValues;
    protected List<String> xLabels;

    /**
     * Map keys that fillXYPlotData reads for the label and the value of each row; a change takes
     * effect on the next setData.
     */
    protected String keyNameToPlotName = "c_month_name";
    protected String keyNameToPlotData = "c_user_count";
    protected String plotDataRange;
    protected String xLabelFontName;
    protected String yLabelFontName;
    /**
     * Stays null when the attribute is absent, and setData then falls back to transparent markers
     * or green bars.
     */
    Integer markerSymbolFillColor;
    Integer scatterPlotGradientColor;
    /**
     * Null means the subdivision count is taken from the data size instead.
     */
    protected Integer xLabelsCount, yLabelsCount;
    protected int markerSize;
    protected int borderPadding;
    protected float plotBorderWidth;
    protected boolean showLegendForPie;
    protected boolean enableSliceLabelRotate;
    protected int pieSliceSelectedOffset;
    Integer pieSliceLabelFontColor;
    protected String pieSliceLabelFontName;
    protected int pieSliceLabelSize;
    protected int pieLegendBgColor;
    protected String pieLegendLabelFontName;
    Integer pieLegendLabelFontColor;
    protected int pieLegendLabelSize;
    protected Context context;
    protected boolean enableDottedGrid;
    protected ChartType chartType = ChartType.XY;
    /**
     * Held in dp and turned into pixels only when a formatter is built.
     */
    protected int plotLineWidth = 2;//DP
    protected boolean displayDataInReverseOrder;

    public MyChart(Context context) {
        this(context, null);
    }

    public MyChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MyChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Each value is read by its position in attrRes, so the index in every getter below must match
     * the order of the names in this array.
     */
    public void parseAttr(AttributeSet attr) {
        int[] attrRes = new int[]{
                AttrUtils.getAttrInt(context, "enableDottedGrid"),
                AttrUtils.getAttrInt(context, "displayDataInReverseOrder"),
                AttrUtils.getAttrInt(context, "plotDataRange"),
                AttrUtils.getAttrInt(context, "markerSymbolFillColor"),
                AttrUtils.getAttrInt(context, "scatterPlotGradientColor"),
                AttrUtils.getAttrInt(context, "xLabelsCount"),
                AttrUtils.getAttrInt(context, "yLabelsCount"),
                AttrUtils.getAttrInt(context, "markerSize"),
                AttrUtils.getAttrInt(context, "borderPadding"),
                AttrUtils.getAttrInt(context, "showLegendForPie"),
                AttrUtils.getAttrInt(context, "enableSliceLabelRotate"),
                AttrUtils.getAttrInt(context, "selectedPieSlicePadding"),
                AttrUtils.getAttrInt(context, "pieSliceLabelFontColor"),
                AttrUtils.getAttrInt(context, "pieSliceLabelFontName"),
                AttrUtils.getAttrInt(context, "pieSliceLabelFontSize"),
                AttrUtils.getAttrInt(context, "pieLegendBgColor"),
                AttrUtils.getAttrInt(context, "pieLegendFontName"),
                AttrUtils.getAttrInt(context, "pieLegendFontColor"),
                AttrUtils.getAttrInt(context, "pieLegendFontSize"),
                AttrUtils.getAttrInt(context, "legendVisible"),
                AttrUtils.getAttrInt(context, "plotLineWidth"),
                AttrUtils.getAttrInt(context, "plotBorderWidth")
        };
        TypedArray typedArray = context.obtainStyledAttributes(attr, attrRes);
        enableDottedGrid = typedArray.getBoolean(0, false);
        displayDataInReverseOrder = typedArray.getBoolean(1, false);
        plotDataRange = typedArray.getString(2);
        // The color stays null unless the attribute resolves to something other than the sentinel.
        int markerSymbolFillColor = typedArray.getColor(3, DEFAULT_COLOR_VALUE);
        if (markerSymbolFillColor != DEFAULT_COLOR_VALUE) {
            this.markerSymbolFillColor = markerSymbolFillColor;
        }
        int scatterPlotGradientColor = typedArray.getColor(4, DEFAULT_COLOR_VALUE);
        if (scatterPlotGradientColor != DEFAULT_COLOR_VALUE) {
            this.scatterPlotGradientColor = scatterPlotGradientColor;
        }
        // Label counts reuse the same sentinel, so a missing count leaves the field null.
        int xLabelsCount = typedArray.getInt(5, DEFAULT_COLOR_VALUE);
        if (xLabelsCount != DEFAULT_COLOR_VALUE) {
            this.xLabelsCount = xLabelsCount;
        }
        int yLabelsCount = typedArray.getInt(6, DEFAULT_COLOR_VALUE);
        if (yLabelsCount != DEFAULT_COLOR_VALUE) {
            this.yLabelsCount = yLabelsCount;
        }
        // Padding stays in the pixels returned by getDimension, unlike markerSize below.
        float borderPadding = typedArray.getDimension(8, -1);
        if (borderPadding != -1) {
            this.borderPadding = (int) borderPadding;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Converted back to dp because the formatters convert again with dpToPix; 12 px at density
        // 2 gives 6.
        float markerSize = typedArray.getDimension(7, -1);
        if (markerSize != -1) {
            this.markerSize = Math.round(markerSize / density);
        }
        // When showLegendForPie is absent, the legendVisible attribute decides instead.
        showLegendForPie = typedArray.getBoolean(9, typedArray.getBoolean(19, false));
        enableSliceLabelRotate = typedArray.getBoolean(10, false);
        pieSliceSelectedOffset = (int) typedArray.getDimension(11, 0);
        pieSliceLabelFontColor = typedArray.getColor(12, Color.WHITE);
        pieSliceLabelFontName = typedArray.getString(13);
        // The default is 12 dp expressed in pixels, so dividing by density gives 12 when unset and
        // the given dp value otherwise.
        pieSliceLabelSize = Math.round(typedArray.getDimension(14, 12 * density) / density);
        pieLegendBgColor = typedArray.getColor(15, Color.TRANSPARENT);
        pieLegendLabelFontName = typedArray.getString(16);
        pieLegendLabelFontColor = typedArray.getColor(17, Color.WHITE);
        // The legend text size stays in raw pixels and defaults to 12 pixels, not 12 dp.
        pieLegendLabelSize = (int) typedArray.getDimension(18, 12);
        // Same dp round trip as the slice label size, with a default of 2.
        plotLineWidth = Math.round(typedArray.getDimension(20, 2 * density) / density);
        plotBorderWidth = (int) typedArray.getDimension(21, 0);
        // With no attributes, or no chartType attribute, code 2 selects ScatterPlot, so the XY
        // initializer of the field is always overwritten here.
        chartType = ChartType.getChartType(attr != null ? attr.getAttributeIntValue(NAMESPACE, "chartType", 2) : 2);
        typedArray.recycle();
    }

    /**
     * Order matters: context must be stored before parseAttr reads attributes, and chartType must
     * be parsed before defineChartAttr picks the child plot.
     */
    public void init(Context context, AttributeSet attr) {
        this.context = context;
        // Replaces the constructor context with one taken from the application. The cast requires
        // the application to be a BaseApplication, and this context is the one later used for
        // attributes and for the child plot.
        this.context = ((BaseApplication) context.getApplicationContext()).getCitCoreActivity().getContextCIT();
        parseAttr(attr);
        defineChartAttr(attr);
    }

    /**
     * The default label falls into the XY group, so any other kind becomes an XYPlot. attr is
     * passed on so the child reads its own XML attributes too.
     */
    public void defineChartAttr(AttributeSet attr) {
        switch (chartType) {
            default:
            case XY:
            case BAR:
            case ScatterPlot:
            case CurvedScatterPlot:
            case SteppedScatterPlot:
            case GradientScatterPlot:
                this.plot = new XYPlot(context, attr);
                addView(this.plot);
                break;
            case PIE:
            case DonutChart:
                this.plot = new PieChart(context, attr);
                addView(this.plot);
                ((PieChart) this.plot).getLegend().setVisible(showLegendForPie);
                ((PieChart) this.plot).getLegend().getTextPaint().setColor(pieLegendLabelFontColor);
                ((PieChart) this.plot).getLegend().getTextPaint().setTextSize(pieLegendLabelSize);
                ((PieChart) this.plot).getLegend().setDrawIconBackgroundEnabled(true);
                // The legend background paint defaults to transparent through pieLegendBgColor.
                Paint paint = new Paint();
                paint.setColor(pieLegendBgColor);
                ((PieChart) this.plot).getLegend().setBackgroundPaint(paint);
                // tapping a slice toggles its selection offset; only one slice is selected at a time
                this.plot.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The touch point is in the child plot's view coordinates, the same space
                        // the pie and renderer hit tests use.
                        PointF click = new PointF(event.getX(), event.getY());
                        // The bounds check runs first, so touches outside the pie never reach the
                        // segment lookup.
                        if (((PieChart) plot).getPie().containsPoint(click)) {
                            Segment segment = ((PieChart) plot).getRenderer(PieRenderer.class).getContainingSegment(click);
                            if (segment != null) {
                                // Selection is stored only as the slice offset: nonzero means
                                // selected. If pieSliceSelectedOffset is 0, no slice ever counts
                                // as selected.
                                boolean isSelected = getFormatter(segment).getOffset() != 0;
                                // Clearing every slice first keeps at most one slice selected;
                                // tapping the selected slice clears all and then sets it back to
                                // 0, which toggles it off.
                                deselectAll();
                                setSelected(segment, !isSelected);
                                plot.redraw();
                            }
                        }

                        // Returning false leaves the event unconsumed.
                        return false;
                    }

                    private SegmentFormatter getFormatter(Segment segment) {
                        return ((PieChart) plot).getFormatter(segment, PieRenderer.class);
                    }

                    // Walks every segment in the registry and zeroes its offset.
                    private void deselectAll() {
                        for (Segment segment : ((PieChart) plot).getRegistry().getSeriesList()) {
                            setSelected(segment, false);
                        }
                    }

                    private void setSelected(Segment segment, boolean selected) {
                        SegmentFormatter formatter = getFormatter(segment);
                        if (selected) {
                            formatter.setOffset(pieSliceSelectedOffset);
                        } else {
                            formatter.setOffset(0);
                        }
                    }
                });
                break;
        }
        // These settings apply whichever child plot was created above.
        this.plot.setVisibility(View.VISIBLE);
        this.plot.setPlotPadding(borderPadding, borderPadding, borderPadding, borderPadding);
        this.plot.getBorderPaint().setStrokeWidth(plotBorderWidth);
    }

    public Plot getPlot() {
        return plot;
    }

    public LineAndPointFormatter getLineAndPointFormatter(int lineWidth, int lineColor, int markerSize, int markerColor, boolean enableCurve, boolean enableDottedGrid) {
        PointLabelFormatter formatter = new PointLabelFormatter();
        // A default PointLabelFormatter is attached, and the fill color is transparent, so the
        // area under the line is not painted.
        LineAndPointFormatter lineAndPointFormatter = new LineAndPointFormatter(lineColor, markerColor, Color.TRANSPARENT, formatter);
        try {
            // Line and marker widths arrive in dp and become pixel stroke widths.
            lineAndPointFormatter.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(lineWidth));
            lineAndPointFormatter.getVertexPaint().setStrokeWidth(PixelUtils.dpToPix(markerSize));
            if (enableCurve) {
                // Catmull-Rom smoothing with 20 points per segment, centripetal type, for curved
                // plots.
                lineAndPointFormatter.setInterpolationParams(
                        new CatmullRomInterpolator.Params(
                                20, CatmullRomInterpolator.Type.Centripetal));
            }
            // Despite the parameter name, the dash applies to the series line itself: 20 dp drawn,
            // 15 dp gap.
            if (enableDottedGrid) {
                lineAndPointFormatter.getLinePaint().setPathEffect(new DashPathEffect(new float[]{PixelUtils.dpToPix(20),
                        PixelUtils.dpToPix(15)}, 0));
            }
        } catch (Exception e) {
            // On failure the formatter is still returned with whatever settings were already
            // applied.
            e.printStackTrace();
        }
        return lineAndPointFormatter;
    }

    /**
     * Same steps as getLineAndPointFormatter, but the series is drawn as steps and only line and
     * vertex colors are passed.
     */
    public StepFormatter getStepFormatter(int lineWidth, int lineColor, int markerSize, int markerColor, boolean enableCurve, boolean enableDottedGrid) {
        StepFormatter stepFormatter = new StepFormatter(lineColor, markerColor);
        try {
            stepFormatter.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(lineWidth));
            stepFormatter.getVertexPaint().setStrokeWidth(PixelUtils.dpToPix(markerSize));
            if (enableCurve) {
                stepFormatter.setInterpolationParams(
                        new CatmullRomInterpolator.Params(
                                20, CatmullRomInterpolator.Type.Centripetal));
            }
            if (enableDottedGrid) {
                stepFormatter.getLinePaint().setPathEffect(new DashPathEffect(new float[]{PixelUtils.dpToPix(20),
                        PixelUtils.dpToPix(15)}, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stepFormatter;
    }

    public BarFormatter getBarFormatter(int lineColor, int fillColor) {
        return new BarFormatter(lineColor, fillColor);
    }

    public void updateBarWidth(int barWidthDp) {
        try {
            // Needs a BarRenderer on an XYPlot; with a PieChart child the cast fails and is only
            // printed.
            BarRenderer renderer = ((XYPlot) plot).getRenderer(BarRenderer.class);
            float barWidthPix = PixelUtils.dpToPix(barWidthDp);
            // A fixed group width keeps each bar group at the same pixel width however many values
            // there are.
            renderer.setBarGroupWidth(BarRenderer.BarGroupWidthMode.FIXED_WIDTH, barWidthPix);
            renderer.setBarOrientation(BarRenderer.BarOrientation.SIDE_BY_SIDE);
            plot.redraw();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Y_VALS_ONLY makes each value's x its index, 0 to n-1. The range step falls back to the size
     * of the yValues field, not of the parameter.
     */
    public XYSeries getSeries(List<Number> yValues, String title) {
        XYSeries series = new SimpleXYSeries(yValues, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, title);
        if (plot instanceof XYPlot) {
            // min and max start at 0, so the range always includes zero, and null values are
            // skipped. For 3, 7 and -2 the boundaries become -3 to 8.
            Number min = 0, max = 0;
            for (Number number : yValues) {
                if (number != null) {
                    if (number.floatValue() > max.floatValue()) {
                        max = number;
                    }
                    if (number.floatValue() < min.floatValue()) {
                        min = number;
                    }
                }
            }
            ((XYPlot) plot).setRangeBoundaries(min.intValue() - 1, max.intValue() + 1, BoundaryMode.FIXED);
            ((XYPlot) plot).setRangeStep(StepMode.SUBDIVIDE, yLabelsCount != null ? yLabelsCount : this.yValues.size());
        }
        return series;
    }

    public Segment getSegment(String segmentTitle, int segmentValue) {
        return new Segment(segmentTitle, segmentValue);
    }

    public SegmentFormatter getSegmentFormatter(int fillColor, int outlineColor, int labelColor, int labelSizeDp) {
        // Light from direction 1,1,1 with ambient 0.4, specular 10 and blur radius 8.2 gives
        // slices a raised look.
        EmbossMaskFilter emf = new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, 10, 8.2f);
        SegmentFormatter sf = new SegmentFormatter(fillColor, outlineColor);
        // A zero radius clears any shadow layer on the label text.
        sf.getLabelPaint().setShadowLayer(0, 0, 0, Color.BLACK);
        sf.getFillPaint().setMaskFilter(emf);
        // The label size arrives in dp and is set in pixels.
        sf.getLabelPaint().setTextSize(PixelUtils.dpToPix(labelSizeDp));
        sf.getLabelPaint().setColor(labelColor);
        return sf;
    }

    public void addSeries(XYSeries series, XYSeriesFormatter chartFormatter) {
        // Delegates straight to the plot, so a pie segment and its formatter can be passed the
        // same way.
        plot.addSeries(series, chartFormatter);
    }

    public void setXLabels(List<String> xLabels) {
        if (plot instanceof XYPlot) {
            //x label logic
            ((XYPlot) plot).setDomainStep(StepMode.SUBDIVIDE, xLabelsCount != null ? xLabelsCount : xLabels.size());
            ((XYPlot) plot).getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(new Format() {
                @Override
                public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                    // Domain values are indexes, so each tick is rounded to the nearest label
                    // index.
                    int latestIndex = Math.round(((Number) obj).floatValue());
                    // Ticks past the last label get empty text; with 3 labels, a tick at 3.4
                    // rounds to 3 and shows nothing.
                    if (xLabels.size() > latestIndex) {
                        toAppendTo.append(xLabels.get(latestIndex));
                    } else {
                        toAppendTo.append("");
                    }
                    return toAppendTo;
                }

                @Override
                public Object parseObject(String text, ParsePosition pos) {
                    // Used only for output, so parsing is not supported.
                    return null;
                }
            });
        }
    }

    public String getKeyNameToPlotName() {
        return keyNameToPlotName;
    }

    public void setKeyNameToPlotName(String keyNameToPlotName) {
        this.keyNameToPlotName = keyNameToPlotName;
    }

    public String getKeyNameToPlotData() {
        return keyNameToPlotData;
    }

    public void setKeyNameToPlotData(String keyNameToPlotData) {
        this.keyNameToPlotData = keyNameToPlotData;
    }

    public void setData(List<Object> dataList) {
        // Important method to clear and redraw
        plot.clear();
        // Redrawing right after clear repaints the emptied plot before the new data is built.
        plot.redraw();
        // Must run before the switch, because every case reads the freshly filled lists.
        fillXYPlotData(dataList);
        switch (chartType) {
            default:
            case XY:
                setXLabels(xLabels);
                // XY and ScatterPlot use the same settings: a white line with markers in
                // markerSymbolFillColor, or transparent markers when it is unset.
                addSeries(getSeries(yValues, ""), getLineAndPointFormatter(plotLineWidth, Color.WHITE, markerSize, markerSymbolFillColor != null ? markerSymbolFillColor : Color.TRANSPARENT, false, enableDottedGrid));
                break;
            case SteppedScatterPlot:
                setXLabels(xLabels);
                StepFormatter formatter = getStepFormatter(plotLineWidth, Color.WHITE, markerSize, markerSymbolFillColor != null ? markerSymbolFillColor : Color.TRANSPARENT, false, enableDottedGrid);
                // A new Paint is black by default, so an unset gradient color gives a translucent
                // black fill; alpha 200 of 255 is about 78 percent opacity.
                Paint lineFill = new Paint();
                if (scatterPlotGradientColor != null) {
                    lineFill.setColor(scatterPlotGradientColor);
                }
                lineFill.setAlpha(200);
                formatter.setFillPaint(lineFill);
                addSeries(getSeries(yValues, ""), formatter);
                break;
            case BAR:
                setXLabels(xLabels);
                // Bars take markerSymbolFillColor, or green when unset, paired with black.
                addSeries(getSeries(yValues, ""), getBarFormatter(markerSymbolFillColor != null ? markerSymbolFillColor : Color.GREEN, Color.BLACK));
                // markerSize is reused as the bar width in dp, 5 when it is zero or unset.
                updateBarWidth(markerSize > 0 ? markerSize : 5);
                break;
            case PIE:
            case DonutChart:
                // Empty data adds no segments. Otherwise the legend gets a 1 by N table model, and
                // once every row is added the donut hole is 0 for PIE and 0.3 of the size, in
                // percent mode, for DonutChart.
                if (xLabels.size() > 0) {
                    ((PieChart) plot).getLegend().setTableModel(new DynamicTableModel(1, xLabelsCount != null ? xLabelsCount : xLabels.size()));
                    // Each value is cut to an int and null becomes 0, so 12.9 gives 12. Colors are
                    // random and change on every setData.
                    for (int i = 0; i < xLabels.size(); i++) {
                        ((PieChart) getPlot()).addSegment(getSegment(xLabels.get(i), yValues.get(i) != null ? yValues.get(i).intValue() : 0), getSegmentFormatter(getRandomColor(), Color.BLACK, pieSliceLabelFontColor, pieSliceLabelSize));
                    }
                    ((PieChart) getPlot()).getRenderer(PieRenderer.class).setDonutSize(chartType == ChartType.PIE ? 0 : 0.3f, PieRenderer.DonutMode.PERCENT);
                }
                break;
            case ScatterPlot:
                setXLabels(xLabels);
                addSeries(getSeries(yValues, ""), getLineAndPointFormatter(plotLineWidth, Color.WHITE, markerSize, markerSymbolFillColor != null ? markerSymbolFillColor : Color.TRANSPARENT, false, enableDottedGrid));
                break;
            case CurvedScatterPlot:
                setXLabels(xLabels);
                addSeries(getSeries(yValues, ""), getLineAndPointFormatter(plotLineWidth, Color.WHITE, markerSize, markerSymbolFillColor != null ? markerSymbolFillColor : Color.TRANSPARENT, true, enableDottedGrid));
                break;
            case GradientScatterPlot:
                setXLabels(xLabels);
                // Gradient style: a transparent line and black markers over a translucent area
                // fill.
                LineAndPointFormatter formatter1 = getLineAndPointFormatter(plotLineWidth, Color.TRANSPARENT, markerSize, Color.BLACK, false, enableDottedGrid);
                Paint lineFill1 = new Paint();
                if (scatterPlotGradientColor != null) {
                    lineFill1.setColor(scatterPlotGradientColor);
                }
                lineFill1.setAlpha(200);
                formatter1.setFillPaint(lineFill1);
                addSeries(getSeries(yValues, ""), formatter1);
                break;
        }
    }

    /**
     * Rebuilds both lists from scratch on every call, so a null or empty list leaves them empty
     * rather than null.
     */
    public void fillXYPlotData(List<Object> dataList) {
        yValues = new ArrayList<>();
        xLabels = new ArrayList<>();
        if (dataList != null) {
            if (dataList.size() > 0) {
                Map objectMap;
                Number valueNumber;
                for (Object data : dataList) {
                    if (data != null) {
                        // Rows that are not maps, or that lack either key, are skipped entirely,
                        // so the two lists stay the same length.
                        if (data instanceof Map) {
                            objectMap = (Map) data;
                            if (objectMap.containsKey(keyNameToPlotName) && objectMap.containsKey(keyNameToPlotData)) {
                                valueNumber = null;
                                Object valueObj = objectMap.get(keyNameToPlotData);
                                String valueStr = String.valueOf(valueObj);
                                try {
                                    // Numbers are used as they are; anything else is parsed with
                                    // US separators, so "1,234.5" gives 1234.5. NumberFormat.parse
                                    // reads a leading number, so "12abc" gives 12.
                                    valueNumber = valueObj instanceof Number ? (Number) valueObj : NumberFormat.getNumberInstance(java.util.Locale.US).parse(valueStr);
                                } catch (ParseException e) {
                                    e.printStackTrace();// unparsable values are kept as null
                                }
                                // The value is added even when null, so it stays paired with its
                                // label.
                                yValues.add(valueNumber);
                                ((List) xLabels).add(objectMap.get(keyNameToPlotName));
                            }
                        }
                    }
                }
            }
        }
        // Both lists are reversed together, which keeps each label beside its value.
        if(displayDataInReverseOrder) {
            Collections.reverse(xLabels);
            Collections.reverse(yValues);
        }
    }

    public int getRandomColor() {
        // A new Random is made on each call, so colors differ from call to call.
        Random rnd = new Random();
        // Math.round(255) is 255, so every color is fully opaque.
        return Color.argb(Math.round(255), rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    /**
     * Copies the object by writing it to an in-memory byte array with Java serialization and
     * reading it back, so every object it reaches must be serializable.
     */
    public static Object deepClone(Object object) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a non-serializable member, is printed and gives null.
            return null;
        }
    }
}
