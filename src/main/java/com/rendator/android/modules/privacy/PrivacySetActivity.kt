/*
 * Lists five permission groups as rows, each showing a label, a status text and a prompt whose
 * policy phrase is a tappable link. initData builds PrivacySetItemInfo entries, and their granted
 * flags come from RxPermissions checks. findViews then inflates one row per entry into itemViews,
 * kept index-aligned with permissionItems. Tapping a row opens the system app details screen. The
 * next onResume re-checks every group and rewrites the status texts. addItemViews returns early on
 * an empty list, so the rows only appear if initData has already filled permissionItems.
 */
package com.rendator.android.modules.privacy

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tbruyelle.rxpermissions2.RxPermissions
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.support.thirdparty.arouter.ARouterAgent

@Route(path = "/app/privacy_setting")
class PrivacySetActivity : BaseActivity() {

    /**
     * Index-aligned with itemViews, and refreshItemStatuses pairs the two lists by position.
     */
    private val permissionItems = mutableListOf<PrivacySetItemInfo>()

    /**
     * Used here only for isGranted checks; this screen never requests a permission.
     */
    private val permissionHelper = RxPermissions(this)

    /**
     * Keeps a null slot for a row whose inflation yielded nothing, so indexes still match
     * permissionItems.
     */
    private val itemViews = mutableListOf<View?>()

    // Set when the app details settings screen is opened, so the statuses are refreshed on return
    private var returnFromSettings: Boolean = false

    /**
     * Link span that runs the supplied action and then reports the click to the tracking helper.
     */
    private class PrivacyLinkSpan(private val clickAction: () -> Unit) : ClickableSpan() {
        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            clickAction.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Replaces the default link styling with a fixed colour and no underline.
            ds.color = Color.parseColor("#D77E6E")
            ds.isUnderlineText = false
        }
    }

    /**
     * The add order here is the row order on screen. Each status is read once now and refreshed
     * only by refreshItemStatuses.
     */
    override fun initData() {
        // The same array is used for the initial check and stored in the item, so a refresh
        // re-checks exactly these names.
        val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
        permissionItems.add(
            PrivacySetItemInfo(
                cameraPermissions, isAllGranted(cameraPermissions),
                "允许星河访问相机", buildPrivacyPolicyText()
            )
        )

        val contactsPermissions = arrayOf(Manifest.permission.READ_CONTACTS)
        permissionItems.add(
            PrivacySetItemInfo(
                contactsPermissions, isAllGranted(contactsPermissions),
                "允许星河访问通讯录权限", buildPrivacyPolicyText()
            )
        )

        // Both must be granted for the row to count as enabled; with only coarse granted,
        // isAllGranted returns false.
        val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        permissionItems.add(
            PrivacySetItemInfo(
                locationPermissions, isAllGranted(locationPermissions),
                "允许星河访问位置信息", buildPrivacyPolicyText()
            )
        )

        val phonePermissions = arrayOf(Manifest.permission.READ_PHONE_STATE)
        permissionItems.add(
            PrivacySetItemInfo(
                phonePermissions, isAllGranted(phonePermissions),
                "允许星河访问通话权限", buildPrivacyPolicyText()
            )
        )

        val smsPermissions = arrayOf(Manifest.permission.SEND_SMS)
        permissionItems.add(
            PrivacySetItemInfo(
                smsPermissions, isAllGranted(smsPermissions),
                "允许星河访问短信权限", buildPrivacyPolicyText()
            )
        )
    }

    override fun initTitleBar() {
        showLineTitleBar("隐私设置")
    }

    override fun findViews() {
        addItemViews()
    }

    override fun setViewsValue() {
    }

    /**
     * onResume also runs on first display and after returning from the policy web view; the flag
     * is false then, so no re-check happens.
     */
    override fun onResume() {
        super.onResume()

        if (returnFromSettings) {
            refreshItemStatuses()
        }

        // Cleared on every resume, so only the first resume after openAppSettings triggers a
        // refresh.
        returnFromSettings = false
    }

    private fun addItemViews() {
        if (permissionItems.isEmpty()) return

        // Cleared before rebuilding so that row index 0 again matches permissionItems[0].
        itemViews.clear()
        permissionItems.forEach { info ->
            val view = createItemView(info)
            // Added even when null to preserve index alignment.
            itemViews.add(view)

            if (view != null) {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                findViewById<LinearLayout>(R.id.activityPrivacyItemContainerLl)
                    .addView(view, params)
            }
        }
    }

    private fun createItemView(info: PrivacySetItemInfo): View? {
        // Inflated without a parent, so the row's layout params come from the addView call in
        // addItemViews.
        val view = LayoutInflater.from(this).inflate(
            R.layout.item_privacy_set,
            null, false
        ) ?: return null

        view.findViewById<TextView>(R.id.itemPrivacySetTextTv)?.let {
            it.text = info.text
        }

        updateStatusText(info, view.findViewById(R.id.itemPrivacySetStatusTv))

        view.findViewById<TextView>(R.id.itemPrivacySetPromptTv)?.let {
            it.text = info.promptText
            // Without a movement method, the ClickableSpan in the prompt would not receive taps.
            it.movementMethod = LinkMovementMethod.getInstance()
        }

        // The whole row opens the settings screen whether or not the group is already granted.
        view.findViewById<LinearLayout>(R.id.itemPrivacySetItemLl)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    openAppSettings()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        }
        return view
    }

    /**
     * Granted shows one fixed text and anything else shows the other; a missing TextView leaves
     * the row unchanged.
     */
    private fun updateStatusText(info: PrivacySetItemInfo, statusTv: TextView?) {
        if (info.isGranted) {
            statusTv?.text = "已开启"
        } else {
            statusTv?.text = "去设置"
        }
    }


    private fun refreshItemStatuses() {
        // A size mismatch would misalign rows and items, so the whole refresh is skipped.
        if (itemViews.isEmpty() || itemViews.size != permissionItems.size) return

        itemViews.forEachIndexed { index, view ->
            if (view != null) {
                val statusTv = view.findViewById<TextView>(R.id.itemPrivacySetStatusTv)
                val info = permissionItems[index]
                // Stores the fresh result back into the item, so the data matches what the row
                // shows.
                info.isGranted = isAllGranted(info.permissions)
                updateStatusText(info, statusTv)
            }
        }
    }


    /**
     * An empty array counts as granted. Otherwise the first denied name ends the loop, so for
     * location, a denied fine permission returns false without checking coarse.
     */
    private fun isAllGranted(permissions: Array<String>): Boolean {
        if (permissions.isEmpty()) return true

        for (permission in permissions) {
            if (!permissionHelper.isGranted(permission)) {
                return false
            }
        }

        return true
    }

    /**
     * Each call builds a new builder and span, so no two rows share a span object.
     */
    private fun buildPrivacyPolicyText(): SpannableStringBuilder? {
        return buildClickableText(
            fullText = "查看详细 星河隐私政策",
            termText = "星河隐私政策",
            clickAction = {
                val url = "https://privacy.example/agreement-h5/privacy-agreement.html"
                ARouterAgent.build("/app/webview_index")
                    .withString("url", url)
                    .withString("title", "隐私政策")
                    .navigation()
            }
        )
    }

    private fun buildClickableText(
        fullText: String,
        termText: String,
        clickAction: () -> Unit
    ): SpannableStringBuilder? {
        val spannable = SpannableStringBuilder()
        spannable.append(fullText)

        val spans = listOf(PrivacyLinkSpan(clickAction))
        // Offset 0 means the span goes on the first occurrence of the term.
        applySpans(spannable, spans, termText, 0)

        return spannable
    }

    private fun applySpans(
        spannable: SpannableStringBuilder,
        spans: List<Any>,
        term: String,
        offset: Int
    ) {
        if (spans.isEmpty()) return

        val fullText = spannable.toString()
        if (fullText.isEmpty()) return
        if (term.isEmpty()) return

        // Example: the 11-character fullText has the 6-character term at index 5, so start is 5
        // and end is 11, covering the text after the space.
        val start = fullText.indexOf(term, offset)
        if (start < 0 || start >= fullText.length) return

        var end = start + term.length
        // Since indexOf matched the whole term, end is at most the length; the clamp only keeps it
        // within bounds.
        if (end >= fullText.length) {
            end = fullText.length
        }

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either edge.
        spans.forEach { span ->
            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    // Opens the system app details screen where the permissions can be changed
    private fun openAppSettings() {
        val settingsIntent = Intent()
        settingsIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // A package-scheme URI with this app's package name points the details screen at this app.
        settingsIntent.data = Uri.fromParts("package", getPackageName(), null)
        startActivity(settingsIntent)
        // Set after startActivity, so the following onResume sees it and refreshes.
        returnFromSettings = true
    }

    override fun getContentViewId(): Int {
        // This layout must contain activityPrivacyItemContainerLl, which addItemViews looks up.
        return R.layout.activity_privacy_set
    }

}
