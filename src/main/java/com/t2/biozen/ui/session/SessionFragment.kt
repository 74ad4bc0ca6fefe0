/*
 * Runs a timed feedback session. Tapping the play button starts looping music, a countdown that
 * ticks once a second and, in "brainbit" mode, observers that record each band's extremes in the
 * view model and fade the feedback image by the chosen band's normalized value. When the countdown
 * reaches zero, or the button is tapped again, it navigates to results with the recorded extremes
 * and the elapsed time. The view model must be assigned in onCreateView before any other method
 * reads it, and onDestroyView cancels the timer and releases the player.
 */
package com.t2.biozen.ui.session

import dagger.hilt.android.AndroidEntryPoint
import androidx.fragment.app.Fragment
import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.t2.R

import util.TimeFormat
import util.UiThread
import util.ViewHelper

import logging.Logger

import databinding.SessionBinding

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Fragment that is its own touch and seek bar listener; onCreateView registers it on the root view
 * and on seekBar1.
 */
@AndroidEntryPoint(Fragment::class)
class SessionFragment : Hilt_SessionFragment(),
    View.OnTouchListener,
    SeekBar.OnSeekBarChangeListener {

  private lateinit var sessionViewModel: SessionViewModel
  
  private var binding: SessionBinding? = null
  /**
   * Set in onCreateView from the session length in minutes, so 10 minutes gives 600.
   */
  private var remainingSeconds = 0
  private var elapsedSeconds = 0
  private var mediaPlayer: MediaPlayer? = null
  private var isRunning = false
  /**
   * Created with the fragment and scheduled at most once in startSession. onDestroyView cancels
   * and nulls it, after which the safe call skips scheduling.
   */
  private var timer: Timer? = Timer()

  // function to normalize value to 0-1
  private fun normalize(value: Float, min: Float, max: Float): Float {
    
    // apply intensity to value
    val adjustedValue = value * sessionViewModel.intensity
    
    // Example: value 5 at intensity 2 gives 10; with min 0 and max 20 that is 0.5. When max equals
    // min the division is by zero: a nonzero numerator gives an infinity that the checks below
    // clamp to 1 or 0, while 0/0 gives NaN, which both checks let through.
    var normalizedValue = (adjustedValue - min) / (max - min)
    Logger.instance.log("Normalized: $normalizedValue")
    if (normalizedValue > 1) normalizedValue = 1.0f
    if (normalizedValue < 0) normalizedValue = 0.0f
    return normalizedValue
  }
  
  // runs every second to update the timer
  private fun tick() {
    
    // Runs from the Timer's background thread, so the counters and the view are changed only
    // inside the block passed to UiThread.runOn.
    UiThread.runOn(this) {
      val timeFormat: String
      // The first run comes with zero delay, so starting a 600-second session shows 599 at once. A
      // session length of 0 goes straight to results.
      if (remainingSeconds > 0) {
        remainingSeconds--
        elapsedSeconds++
        timeFormat = TimeFormat.format(remainingSeconds)
        getBinding().timerText.text = timeFormat
      } else {
        navigateToResults()
      }
    }
  }
  
  // Go to results screen passing all results
  private fun navigateToResults() {
    // Every extreme is passed as a string, and the time is formatted from elapsedSeconds rather
    // than from the time remaining.
    val action = ResultsFactory.instance.create(
      maxDelta = sessionViewModel.maxDelta.toString(),
      minDelta = sessionViewModel.minDelta.toString(),
      maxTheta = sessionViewModel.maxTheta.toString(),
      minTheta = sessionViewModel.minTheta.toString(),
      maxAlpha = sessionViewModel.maxAlpha.toString(),
      minAlpha = sessionViewModel.minAlpha.toString(),
      maxBeta = sessionViewModel.maxBeta.toString(),
      minBeta = sessionViewModel.minBeta.toString(),
      lastValue = sessionViewModel.lastValue.toString(),
      timeFormatted = TimeFormat.format(elapsedSeconds)
    )
    findNavController().navigate(action)
  }
  
  /**
   * Valid only between onCreateView and onDestroyView, which sets binding back to null.
   */
  private fun getBinding(): SessionBinding {
    return binding!!
  }
  
  
  // set up the music player
  private fun setupMusic() {
    // An unmatched track name leaves mediaPlayer null, and every later player call is then skipped
    // by its safe call.
    when (sessionViewModel.audioTrack) {
      "entity_echo_meditation" -> mediaPlayer = MediaPlayer.create(requireContext(), R.raw.dave_luxton_entity_and_echo_meditation)
      "air_synth_meditation" -> mediaPlayer = MediaPlayer.create(requireContext(), R.raw.dave_luxton_air_synth_meditation)
      "starlit_lake_meditation" -> mediaPlayer = MediaPlayer.create(requireContext(), R.raw.dave_luxton_starlit_lake_meditation)
    }
    mediaPlayer?.run {
      isLooping = true
    }
  }
  
  // function to start the session
  private fun startSession() {
    // Switches the play button's click handler from starting the session to going to results.
    isRunning = true
  
    // observe the sensor data when the mode is brainbit
    if (sessionViewModel.mode == "brainbit") {
      // lastValue only ever rises, so it holds the peak so far. Meditation alpha is normalized
      // over 0..peak: with peak 80, value 40 and intensity 1, alpha is 0.5.
      sessionViewModel.brainbitData.observe(viewLifecycleOwner) { newValue ->
        if (newValue > sessionViewModel.lastValue) {
          sessionViewModel.lastValue = newValue
        }
  
        if (sessionViewModel.imageControl == "meditation") {
          // Update the alpha of the image here when the data changes
          getBinding().feedbackView.setAlpha(
            normalize(
              newValue.toFloat(),
              0f,
              sessionViewModel.lastValue.toFloat()
            )
          )
        }
      }
  
      // Each band observer first widens that band's min/max to include the new sample, so at
      // intensity 1 the sample always falls inside the range and maps to 0..1. The theta, alpha
      // and beta observers below repeat this pattern.
      sessionViewModel.deltaPower.observe(viewLifecycleOwner) { newValue ->
        if (newValue > sessionViewModel.maxDelta) {
          sessionViewModel.maxDelta = newValue
        }
        if (newValue < sessionViewModel.minDelta) {
          sessionViewModel.minDelta = newValue
        }
  
        if (sessionViewModel.imageControl == "delta") {
          // Update the alpha of the image here when the data changes
          getBinding().feedbackView.setAlpha(
            normalize(
              newValue.toFloat(),
              sessionViewModel.minDelta.toFloat(),
              sessionViewModel.maxDelta.toFloat()
            )
          )
        }
      }
  
      // Same as the delta observer, but for theta and the "theta" control.
      sessionViewModel.thetaPower.observe(viewLifecycleOwner) { newValue ->
        if (newValue > sessionViewModel.maxTheta) {
          sessionViewModel.maxTheta = newValue
        }
        if (newValue < sessionViewModel.minTheta) {
          sessionViewModel.minTheta = newValue
        }
  
        if (sessionViewModel.imageControl == "theta") {
          // Update the alpha of the image here when the data changes
          getBinding().feedbackView.setAlpha(
            normalize(
              newValue.toFloat(),
              sessionViewModel.minTheta.toFloat(),
              sessionViewModel.maxTheta.toFloat()
            )
          )
        }
      }
  
      // Same as the delta observer, but for alpha and the "alpha" control.
      sessionViewModel.alphaPower.observe(viewLifecycleOwner) { newValue ->
        if (newValue > sessionViewModel.maxAlpha) {
          sessionViewModel.maxAlpha = newValue
        }
        if (newValue < sessionViewModel.minAlpha) {
          sessionViewModel.minAlpha = newValue
        }
  
        if (sessionViewModel.imageControl == "alpha") {
          // Update the alpha of the image here when the data changes
          getBinding().feedbackView.setAlpha(
            normalize(
              newValue.toFloat(),
              sessionViewModel.minAlpha.toFloat(),
              sessionViewModel.maxAlpha.toFloat()
            )
          )
        }
      }
  
      // Same as the delta observer, but for beta and the "beta" control.
      sessionViewModel.betaPower.observe(viewLifecycleOwner) { newValue ->
        if (newValue > sessionViewModel.maxBeta) {
          sessionViewModel.maxBeta = newValue
        }
        if (newValue < sessionViewModel.minBeta) {
          sessionViewModel.minBeta = newValue
        }
  
        if (sessionViewModel.imageControl == "beta") {
          // Update the alpha of the image here when the data changes
          getBinding().feedbackView.setAlpha(
            normalize(
              newValue.toFloat(),
              sessionViewModel.minBeta.toFloat(),
              sessionViewModel.maxBeta.toFloat()
            )
          )
        }
      }
    }
    
    // start the music
    mediaPlayer?.start()
  
      // Start the timer
      timer?.scheduleAtFixedRate(object : TimerTask() {
        // Called on the Timer thread every 1000 ms, starting immediately.
        override fun run() {
          this@SessionFragment.tick()
        }
      }, 0, 1000)
      
      // change the play button to a stop button
      getBinding().playButton.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.quit))
    }
    
    /**
     * Stops, resets and releases the player, then nulls it, so later safe calls such as start() do
     * nothing.
     */
    private fun releasePlayer() {
      mediaPlayer?.stop()
      mediaPlayer?.reset()
      mediaPlayer?.release()
      mediaPlayer = null
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
      // ViewModelProvider(this) scopes the view model to this fragment.
      sessionViewModel = ViewModelProvider(this).get(SessionViewModel::class.java)
      binding = SessionBinding.inflate(inflater, container, false)
  
      val sessionLength = sessionViewModel.sessionLength
      // A null session length gives 0 seconds; 15 minutes gives 900.
      remainingSeconds = sessionLength?.toInt()?.times(60) ?: 0
  
      // set up the music
      setupMusic()
    
      // use data binding
      binding?.let { theBinding: SessionBinding ->
        theBinding.setViewModel(sessionViewModel)
        // Shows which control (meditation, delta, theta, alpha or beta) drives the image fade.
        theBinding.controlValueText.text = getString(R.string.current_control_value, sessionViewModel.imageControl)
        theBinding.timerText.text = TimeFormat.format(remainingSeconds)
        theBinding.seekBar1.setOnSeekBarChangeListener(this)
        // by default hide the seekbar
        theBinding.seekBar1.visibility = View.INVISIBLE
        // set the seekbar to current intensity
        theBinding.seekBar1.progress =  (sessionViewModel.intensity *10).toInt()
        
        // The first tap starts the session; any later tap ends it early and shows results.
        theBinding.playButton.setOnClickListener {
          if (!isRunning) {
           startSession()
          } else {
            navigateToResults()
          }
          
        }
      }
      
      // set a touch listener on the root view
      getBinding().root.setOnTouchListener(this)
      return binding!!.root
    }
    
    /**
     * Cleanup runs on every view teardown: the binding is dropped, the timer is stopped and the
     * player is released.
     */
    override fun onDestroyView() {
      super.onDestroyView()
      binding = null
      timer?.cancel()
      timer = null
      releasePlayer()
    }
    
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
      // Progress 15 gives intensity 1.5. This ignores fromUser, so it also runs when onCreateView
      // sets the progress.
      sessionViewModel.intensity = (progress.toDouble() / 10).toFloat()
    }
    
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    
    }
    
    /**
     * Saves the intensity only once a drag ends, not on every progress step.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
      // save the intensity to the viewmodel
      sessionViewModel.saveImageIntensity(sessionViewModel.intensity)
      // Locale.US fixes the decimal point, so intensity 1.5 reads "1.5".
      Toast.makeText(requireActivity(), String.format(Locale.US, "Sensor gain changed to %2.1f",sessionViewModel.intensity),
        Toast.LENGTH_SHORT).show()
    }
    
    // On touch down, pass the seekbar to ViewHelper.pulse when intensity control is visible
    // On touch up, perform a click on the touched view
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean
    {
      Logger.instance.log("Touch event: ${event?.action}")
      // Every event is consumed; ACTION_UP calls performClick on the touched view, which is the
      // root.
      when (event?.action) {
        MotionEvent.ACTION_DOWN -> {
          
          // The pulse on touch down only happens when the view model marks the intensity control
          // as visible.
          if (sessionViewModel.isIntensityVisible) {
            ViewHelper.pulse(getBinding().seekBar1)
            Logger.instance.log("Seekbar visibility: ${getBinding().seekBar1.visibility}")
          }
        }
        MotionEvent.ACTION_UP -> {
          v?.performClick()
        }
      }
      // Consume the event
      return true
    }
  }
